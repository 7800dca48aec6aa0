/*
 * Builds each guild's daily, weekly and bingo quests from configurable definition pools. refresh
 * shuffles a copy of each pool with a seed from the guild id and period key, takes the leading
 * entries, and turns each into a Guild.Quest through create. Each quest is stored under an id
 * built from the period key and its position. Quests are added only when their id is absent, so
 * repeated refreshes within a period keep existing quests, while a new period key yields fresh
 * ids. configure swaps the pools that refresh draws from.
 */
package dev.silver.cobbleguilds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public final class QuestCatalog {
    private QuestCatalog() {
    }

    /**
     * Immutable quest template; target and minimum are counted in the kind's own units, such as
     * captures or deposited funds.
     */
    public record Definition(String name, String kind, String qualifier, int target, int minimum, int candies,
                             String rewardItemId, String rewardItemData, int rewardCount) {
        /**
         * Defaults the reward to rare candy with a count of at least one, so candies 0 still
         * yields a count of 1, while 5 yields 5.
         */
        public Definition(String name, String kind, String qualifier, int target, int minimum, int candies) {
            this(name, kind, qualifier, target, minimum, candies, "cobblemon:rare_candy", "", Math.max(1, candies));
        }
        /**
         * Uses an empty qualifier for kinds that apply to any Pokémon.
         */
        public Definition(String name, String kind, int target, int minimum, int candies) {
            this(name, kind, "", target, minimum, candies);
        }
    }

    public static final List<Definition> DAILY = List.of(
            new Definition("Pokémon Collector", "capture", 100, 5, 5),
            new Definition("Capture Expedition", "capture", 50, 3, 3),
            new Definition("Guild Fundraiser", "deposit", 100_000, 5_000, 3),
            new Definition("Pokémon Marathon", "capture", 150, 10, 7),
            new Definition("Shiny Hunters", "shiny_capture", 3, 1, 10),
            new Definition("Magikarp Bounty", "species_capture", "magikarp", 20, 2, 5),
            new Definition("Pikachu Bounty", "species_capture", "pikachu", 10, 1, 5),
            new Definition("Water-type Expedition", "type_capture", "water", 50, 3, 3),
            new Definition("Fire-type Expedition", "type_capture", "fire", 50, 3, 3),
            new Definition("Grass-type Expedition", "type_capture", "grass", 50, 3, 3),
            new Definition("Pokédex Expedition", "unique_capture", 50, 3, 6),
            new Definition("Treasury Challenge", "deposit", 50_000, 2_500, 2)
    );

    public static final List<Definition> WEEKLY = List.of(
            new Definition("Weekly Pokémon Hunt", "capture", 500, 15, 15),
            new Definition("Weekly Treasury Drive", "deposit", 500_000, 25_000, 12),
            new Definition("Weekly Shiny Hunt", "shiny_capture", 6, 1, 20),
            new Definition("Weekly Pokédex Hunt", "unique_capture", 100, 8, 14)
    );

    /**
     * Pools read by refresh; they start as the built-in lists and change only through configure.
     */
    private static List<Definition> configuredDaily = DAILY;
    private static List<Definition> configuredWeekly = WEEKLY;

    /**
     * Both lists must be non-empty or neither is replaced, which keeps the combined bingo pool in
     * refresh from being empty for its modulo. The copies isolate the pools from later changes to
     * the caller's lists.
     */
    public static void configure(List<Definition> daily, List<Definition> weekly) {
        if (!daily.isEmpty() && !weekly.isEmpty()) {
            configuredDaily = List.copyOf(daily);
            configuredWeekly = List.copyOf(weekly);
        }
    }

    public static void refresh(Guild g, String day, String week, long dailyEnd, long weeklyEnd, boolean bingoEnabled) {
        // Default bingo reward is three rare candies, with two daily quests and one weekly quest.
        refresh(g, day, week, dailyEnd, weeklyEnd, bingoEnabled, "cobblemon:rare_candy", "", 3, 2, 1);
    }

    public static void refresh(Guild g, String day, String week, long dailyEnd, long weeklyEnd,
                               boolean bingoEnabled, String bingoRewardItemId, String bingoRewardItemData,
                               int bingoRewardCount, int dailyCount, int weeklyCount) {
        // Seeded per guild and period, so the same quests are picked on every refresh within that period
        List<Definition> daily = new ArrayList<>(configuredDaily);
        Collections.shuffle(daily, new Random(Objects.hash(g.id, day)));
        // Counts above the pool size are clamped to it, and zero or negative counts add no quests.
        for (int i = 0; i < Math.min(dailyCount, daily.size()); i++) {
            Definition d = daily.get(i);
            String id = "day-" + day + "-" + i;
            g.quests.computeIfAbsent(id, k -> create(id, d, dailyEnd, g.funds().toString()));
        }
        List<Definition> weekly = new ArrayList<>(configuredWeekly);
        Collections.shuffle(weekly, new Random(Objects.hash(g.id, week)));
        for (int i = 0; i < Math.min(weeklyCount, weekly.size()); i++) {
            String id = "week-" + week + "-" + i;
            Definition def = weekly.get(i);
            g.quests.computeIfAbsent(id, k -> create(id, def, weeklyEnd, g.funds().toString()));
        }
        if (!bingoEnabled) {
            return;
        }
        List<Definition> pool = new ArrayList<>();
        pool.addAll(configuredDaily);
        pool.addAll(configuredWeekly);
        Collections.shuffle(pool, new Random(Objects.hash(g.id, week, "bingo")));
        // The nine bingo cells draw from both pools combined; the built-in sixteen definitions
        // cover all nine, but a pool of five wraps so that cell 5 reuses entry 0.
        for (int i = 0; i < 9; i++) {
            Definition d = pool.get(i % pool.size());
            String bingoId = "bingo-" + week + "-" + i;
            g.quests.computeIfAbsent(bingoId, k -> {
                Guild.Quest q = create(bingoId, d, weeklyEnd, g.funds().toString());
                q.name = "Bingo: " + d.name();
                // Caps the candy at three, so a weekly shiny hunt worth 20 gives 3 as a bingo
                // cell.
                q.candies = Math.min(3, d.candies());
                q.rewardItemId = bingoRewardItemId;
                q.rewardItemData = bingoRewardItemData;
                q.rewardCount = bingoRewardCount;
                return q;
            });
        }
    }

    /**
     * Records the guild's funds at creation time as a string baseline in highestBankFunds.
     */
    private static Guild.Quest create(String id, Definition d, long end, String bankBaseline) {
        Guild.Quest q = new Guild.Quest(id, d.name(), d.target(), d.minimum(), d.candies(), end);
        q.kind = d.kind();
        q.qualifier = d.qualifier();
        q.highestBankFunds = bankBaseline;
        q.rewardItemId = d.rewardItemId();
        q.rewardItemData = d.rewardItemData();
        q.rewardCount = d.rewardCount();
        return q;
    }
}
