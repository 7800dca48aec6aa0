/*
 * Applies buff multipliers to numbers, treating non-finite values or multipliers that would not
 * boost anything as no change.
 */
package dev.silver.cobbleguilds;

public final class GuildBuffMath {

    private GuildBuffMath() {
    }

    /**
     * Rounds up and caps at Integer.MAX_VALUE, so base 10 at 1.25 gives 12.5, which becomes 13; a
     * negative base returns 0.
     */
    public static int scaled(int base, double multiplier) {
        if (base <= 0 || !Double.isFinite(multiplier) || multiplier <= 1.0D) {
            return Math.max(0, base);
        }

        return (int) Math.min(Integer.MAX_VALUE, Math.ceil((double) base * multiplier));
    }

    /**
     * A multiplier below 1 is treated as 1, and the result is clamped to 0..255.
     */
    public static float scaledCatch(float base, double multiplier) {
        if (!Float.isFinite(base) || !Double.isFinite(multiplier)) {
            return base;
        }

        return (float) Math.max(0.0D, Math.min(255.0D, base * Math.max(1.0D, multiplier)));
    }

    // Chance of an extra shiny roll so that a 1-in-originalRate chance behaves roughly as multiplied
    public static double extraShinyChance(double originalRate, double multiplier) {
        if (!Double.isFinite(originalRate) || !Double.isFinite(multiplier) || originalRate <= 1.0D || multiplier <= 1.0D) {
            return 0.0D;
        }

        // For a rate of 4096 and a multiplier of 2, this gives 1/4095.
        return Math.min(1.0D, (multiplier - 1.0D) / (originalRate - 1.0D));
    }
}
