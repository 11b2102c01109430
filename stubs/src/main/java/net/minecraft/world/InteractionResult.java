// Stand-in for Minecraft's net.minecraft.world.InteractionResult, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}
