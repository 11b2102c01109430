// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.food;

public record FoodProperties(int nutrition) {
}
