// Stand-in for Forge's net.minecraftforge.common.MinecraftForge, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus();

    private MinecraftForge() {
    }
}
