// Stand-in for Minecraft's net.minecraft.world.SimpleMenuProvider, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public record SimpleMenuProvider(MenuConstructor constructor, Component title) {
}
