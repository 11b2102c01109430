// Stand-in for Minecraft's net.minecraft.world.Container, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Slots of item stacks. */
public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() {
        return 64;
    }
}
