// Stand-in for Minecraft's net.minecraft.world.item.BowItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
