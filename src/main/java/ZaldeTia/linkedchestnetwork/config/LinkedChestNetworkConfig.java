/*
 * Builds a Forge config spec with one boolean, verboseLogging, inside a logging section, off by
 * default, and exposes it through VERBOSE_LOGGING for code that chooses whether to write extra log
 * lines.
 */
package ZaldeTia.linkedchestnetwork.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class LinkedChestNetworkConfig {

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue VERBOSE_LOGGING;

    static {
        // The push and pop bracket the section, and SPEC is built only after the pop, so every
        // value defined between them sits under that section.
        BUILDER.push("logging");
        VERBOSE_LOGGING = BUILDER
                .comment("If true, logs extra detail about index rebuilds and scans. "
                        + "Off by default to keep the log quiet during normal play; "
                        + "turn on when diagnosing a compatibility or performance issue.")
                .define("verboseLogging", false);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    private LinkedChestNetworkConfig() {
    }
}
