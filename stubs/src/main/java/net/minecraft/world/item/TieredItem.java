// Stand-in for Minecraft's net.minecraft.world.item.TieredItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Properties properties) {
        super(properties);
    }
}
