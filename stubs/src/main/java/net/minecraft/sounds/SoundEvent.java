// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
