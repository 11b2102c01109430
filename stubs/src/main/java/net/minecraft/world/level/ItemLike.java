// Stand-in for Minecraft's net.minecraft.world.level.ItemLike, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
