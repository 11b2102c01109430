// Stand-in for Minecraft's net.minecraft.world.item.CrossbowItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
