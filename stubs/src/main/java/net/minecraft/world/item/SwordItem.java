// Stand-in for Minecraft's net.minecraft.world.item.SwordItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
