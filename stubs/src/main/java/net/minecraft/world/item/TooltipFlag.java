// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
