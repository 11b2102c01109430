// Stand-in for Minecraft's net.minecraft.world.InteractionHand, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
