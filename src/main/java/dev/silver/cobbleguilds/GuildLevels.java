package dev.silver.cobbleguilds;

/**
 * Guild levels: level n needs 50*n*(n-1) total XP (each level 100 more than the one before), up
 * to level 10000.
 */
public final class GuildLevels {
    public static final int MAX = 10_000;

    private GuildLevels() {
    }

    /**
     * Total XP that reaches a level. Example: level 2 at 100, 3 at 300, 4 at 600.
     */
    public static long threshold(int level) {
        // The level is clamped to 1..MAX. threshold(0) is 0, and any level above MAX costs the
        // same as MAX.
        long n = Math.max(1, Math.min(MAX, level));
        return 50L * n * (n - 1);
    }

    // Saturates at Long.MAX_VALUE instead of overflowing; one audit line per level gained.
    public static void grant(Guild g, long xp) {
        // Negative grants count as 0, so experience never goes down here.
        long sum = g.experience + Math.max(0L, xp);
        // A sum smaller than the old value means the long wrapped, so it is pinned at
        // Long.MAX_VALUE.
        g.experience = sum < g.experience ? Long.MAX_VALUE : sum;
        // One large grant can cross several levels, each with its own audit line.
        while (g.level < MAX && g.experience >= threshold(g.level + 1)) {
            g.level++;
            g.addAudit("Guild reached level " + g.level);
        }
    }

    /**
     * XP of a completed quest, 25 to 150.
     */
    public static int questReward(String kind, int target) {
        // shiny_capture earns 25 per target, deposit 1 per 4000, and anything else 1 per 4, then
        // clamped. Example: a deposit of 200000 gives 50, and target 10 of another kind gives 2,
        // raised to 25.
        long xp = "shiny_capture".equals(kind) ? 25L * target : "deposit".equals(kind) ? target / 4000 : target / 4;
        return (int) Math.max(25, Math.min(150, xp));
    }

    // Puts the level back on this curve, e.g. for guilds saved under an older one.
    public static void reconcile(Guild g) {
        // Recounted from level 1 using experience alone. This can lower a level and writes no
        // audit line.
        int level = 1;
        while (level < MAX && g.experience >= threshold(level + 1)) level++;
        g.level = level;
        g.xpCurveVersion = 1;
    }
}
