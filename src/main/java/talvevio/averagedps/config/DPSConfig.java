package talvevio.averagedps.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client config for the boss DPS HUD, saved as config/talvevio/averagedps/dps.toml. The HUD config
 * screen writes the scale and offsets and saves the spec at once.
 */
public class DPSConfig {

    /**
     * Same range as the scale slider in HudConfigScreen.
     */
    public static final double MIN_SCALE = 0.25;
    public static final double MAX_SCALE = 2.0;

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue SHOW_BOSSBAR_DPS;
    public static final ModConfigSpec.DoubleValue HUD_SCALE;
    public static final ModConfigSpec.DoubleValue HUD_OFFSET_X;
    public static final ModConfigSpec.DoubleValue HUD_OFFSET_Y;

    public static final ModConfigSpec SPEC;

    static {
        BUILDER.push("hud");

        SHOW_BOSSBAR_DPS = BUILDER
                .comment("Show the boss DPS ranking HUD while fighting a boss.")
                .define("showBossbarDps", true);

        HUD_SCALE = BUILDER
                .comment("Scale of the boss DPS HUD (0.25 to 2.0).")
                .defineInRange("hudScale", 1.0, MIN_SCALE, MAX_SCALE);

        // The offsets are fractions of the free screen space beside the HUD: 0 is the left or top
        // edge, 1 the right or bottom edge.
        HUD_OFFSET_X = BUILDER
                .comment("Horizontal HUD position as a fraction of the free screen width (0 = left, 1 = right).")
                .defineInRange("hudOffsetX", 0.02, 0.0, 1.0);

        HUD_OFFSET_Y = BUILDER
                .comment("Vertical HUD position as a fraction of the free screen height (0 = top, 1 = bottom).")
                .defineInRange("hudOffsetY", 0.3, 0.0, 1.0);

        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /**
     * The configured scale kept inside 0.25..2.0.
     */
    public static double getEffectiveScale() {
        double scale = HUD_SCALE.get();
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }
}
