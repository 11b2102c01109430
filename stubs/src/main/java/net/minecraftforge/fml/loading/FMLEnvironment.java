// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** Set by the host: CLIENT when client and server run in one process. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
