// Stand-in for Minecraft's net.minecraft.core.Direction, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
