/*
 * Defines one common setting, whether the damage ranking is posted in chat when a boss dies, on by
 * default.
 */
package talvevio.averagedps.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common (server and client) settings, written to talvevio/averagedps/common.toml.
 */
public class DPSCommonConfig {

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue SHOW_COMBAT_END_MESSAGE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        SHOW_COMBAT_END_MESSAGE = builder
                .comment("Show the damage ranking in chat when a boss dies")
                .define("showCombatEndMessage", true);

        // Built after the define call, since the spec holds only the values defined on the builder
        // before build().
        SPEC = builder.build();
    }
}
