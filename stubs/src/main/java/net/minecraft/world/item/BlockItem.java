// Stand-in for Minecraft's net.minecraft.world.item.BlockItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class BlockItem extends Item {
    public BlockItem(Properties properties) {
        super(properties);
    }
}
