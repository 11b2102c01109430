// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
