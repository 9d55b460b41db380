// Stand-in for Minecraft 1.21.1's Mth: the clamps the mod calls.
package net.minecraft.util;

public class Mth {

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
