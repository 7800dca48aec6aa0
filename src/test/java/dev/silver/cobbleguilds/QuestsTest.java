/*
 * Runs hand-built quests through captures and deposits, then checks progress, completion, XP, the
 * daily streak, the weekly bingo line and reward claims. Config quest counts are set to zero and
 * the generated quests cleared, so only these quests count.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class QuestsTest extends ServerTest {
    /**
     * Builds a quest whose id doubles as its name, gives day-dep a per-member minimum of 500 and
     * every other quest 1, and adds it to the guild.
     */
    static Guild.Quest q(Guild g, String id, String kind, String qual, int target) {
        Guild.Quest q = new Guild.Quest(id, id, target, id.equals("day-dep") ? 500 : 1, 2, Long.MAX_VALUE);
        q.kind = kind; q.qualifier = qual; g.quests.put(id, q);
        return q;
    }

    @Test void capturesAndDepositsMoveQuestsCompletionPaysXpStreakBonusAndBingoLineOnce() {
        Guild g = create("Qann", "Quest Crew", "QC");
        run("join Qbob", "Qbob /guilds", "Qbob click 2", "Qbob click 0", "Qbob click 15");
        svc().config.dailyQuestCount = 0; svc().config.weeklyQuestCount = 0;
        g.quests.clear();
        q(g, "day-cap", "capture", "", 2); q(g, "day-shiny", "shiny_capture", "", 1); q(g, "day-type", "type_capture", "water", 2);
        q(g, "day-species", "species_capture", "pikachu", 1); q(g, "day-uniq", "unique_capture", "", 2); q(g, "day-dep", "deposit", "", 1000);
        String b = "bingo-" + svc().currentWeek() + "-";
        // Bingo cells 0 to 2 each need one capture, with cell 2 limited to pikachu, and cell 3
        // needs 3 captures; the other cells use kind none.
        for (int i = 0; i < 9; i++) q(g, b + i, i < 2 ? "capture" : i == 2 ? "species_capture" : i == 3 ? "capture" : "none", "pikachu", i == 3 ? 3 : 1);
        // A daily completion yesterday with a streak of 4 means finishing a daily today raises it
        // to 5.
        g.lastCompletedDailyQuestDay = LocalDate.now(svc().zone()).minusDays(1).toString(); g.questStreak = 4;
        has(run("Qdan /guild quest list", "join Qdan", "Qdan /guild quest list", "Qbob /guild quest claim"), "[Qdan] [Guilds] You are not in a guild.", "No unclaimed quest rewards available.");
        String out = run("Qann catch charmander fire 45", "Qann /guild quest list");
        // One charmander catch counts once for day-cap and day-uniq, while the type and species
        // quests stay at 0.
        has(out, "day-cap [1/2] Yours: 1/1 | In Progress", "day-type [0/2]", "day-species [0/1]", "day-shiny [0/1]", "day-uniq [1/2]");
        out = run("Qann catch pikachu electric 45", "Qbob catch magikarp water 255 shiny", "Qann catch magikarp water 255", "Qann /guild quest list");
        // Cell 3 completes on the third capture overall, which is Qbob's magikarp, so Qann's later
        // magikarp is not added and Qann shows 2/1.
        has(out, "completed day-species!", "Bingo! Your guild completed a row for 50 XP.", "day-shiny [1/1] Yours: 0/1 | Completed",
                "day-type [2/2] Yours: 1/1 | Completed", "day-uniq [2/2]", b + "3 [3/3] Yours: 2/1 | Completed");
        // The bingo row is announced to Qann exactly once.
        assertEquals(1, out.split("\\[Qann\\] \\[Guilds\\] Bingo!").length - 1);
        run("Qann money 1000", "Qann /guild", "Qann click 11", "Qann click 16", "Qann say 800", "Qbob money 1000", "Qbob /guild", "Qbob click 11", "Qbob click 10");
        // Qann's 800 passes the 500 minimum, stats show level 3 with 300 XP, and the streak has
        // gone from 4 to 5.
        has(run("Qann /guild quest list", "Qann /guild stats"), "day-dep [1000/1000] Yours: 800/500 | Completed", "Level 3 | XP 300", "Daily quest streak: 5");
        out = run("Qann /guild quest claim", "Qann /guild quest claim", "Qbob /guild quest claim", "Qann /guild", "Qann click 10");
        has(out, "Claimed 2x Rare Candy and $5000 top contributor bonus for day-dep!", "$10000 top contributor bonus for day-species!",
                "[Qann] [Guilds] No unclaimed quest rewards available.", "[Qbob] [Guilds] Claimed 2x Rare Candy and $10000 top contributor bonus for day-dep!",
                "Qann | Rank: Leader | CobbleDollars: $80200");
        // Qann contributed nothing to day-shiny, so no day-shiny reward line is printed for Qann.
        assertEquals(false, out.matches("(?s).*\\[Qann][^\\n]*for day-shiny.*"));
    }
}
