// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** A config registered by a mod; its file is {@code <modid>-<type>.toml}. */
public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {

    public String fileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }

    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
