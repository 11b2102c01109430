// Stand-in for Minecraft's net.minecraft.world.item.DiggerItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(Properties properties) {
        super(properties);
    }
}
