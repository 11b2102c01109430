// Stand-in for Minecraft's net.minecraft.world.item.HoeItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Properties properties) {
        super(properties);
    }
}
