// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) {
        super(properties);
    }
}
