// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12507_ = new SoundEvent(new ResourceLocation("entity.villager.no"));
    public static final SoundEvent f_12019_ = new SoundEvent(new ResourceLocation("entity.item.pickup"));
    public static final SoundEvent f_11871_ = new SoundEvent(new ResourceLocation("entity.experience_orb.pickup"));

    private SoundEvents() {
    }
}
