/*
 * Checks stats, achievements, milestones and the weekly capture challenge, by command and by
 * screen, starting from preset counters. Generated quests and bingo are switched off and replaced
 * by one quest that needs a single catch.
 */
package dev.silver.cobbleguilds;

import org.junit.jupiter.api.Test;

class StatsTest extends ServerTest {
    @Test void statsAchievementsMilestonesAndWeeklyChallengeByCommandAndScreen() {
        Guild g = create("Sann", "Stat Crew", "SC");
        create("Sbob", "Rival Crew", "RC");
        svc().config.dailyQuestCount = 0; svc().config.weeklyQuestCount = 0; svc().config.bingoEnabled = false;
        g.quests.clear();
        Guild.Quest q = new Guild.Quest("day-x", "One Catch", 1, 1, 1, Long.MAX_VALUE);
        g.quests.put(q.id, q);
        // 97 captures and 9 quests leave the guild three catches and one quest short of the 100
        // and 10 thresholds. The old week period makes weekly captures start at 0.
        g.totalCaptures = 97; g.questsCompleted = 9; g.weeklyCapturePeriod = "2000-W1"; g.weeklyCaptures = 50;
        // Rival Crew's two catches put it ahead of Stat Crew's 0 this week.
        has(run("join Sdan", "Sdan /guild stats", "Sdan /guild milestones", "Sann /guild achievements", "Sbob catch rattata normal 255",
                "Sbob catch rattata normal 255", "Sdan /guild challenge"), "[Sdan] [Guilds] You are not in a guild.", "No achievements unlocked yet.",
                "1. Rival Crew - 2 captures", "2. Stat Crew - 0 captures");
        // The first catch finishes the one-catch quest, making 10 quests completed, and the next
        // two catches bring the total to 100.
        String out = run("Sann catch pikachu electric 45", "Sann /guild achievements", "Sann catch eevee normal 45", "Sann catch eevee normal 45",
                "Sann /guild stats", "Sann /guild achievements", "Sann /guild milestones", "Sann /guild challenge");
        // Stat Crew's 3 weekly captures now put it ahead of Rival Crew's 2.
        has(out, "Guild Achievements: 1", "★ Quest Adventurers", "Stat Crew [SC] | Level 1 | XP 25 | Members 1/20", "Guild Achievements: 2",
                "★ First 100 Captures", "Lifetime Pokémon Captures: 100 | Next milestone: 1000", "Quests completed: 10 | Guild level: 1",
                "1. Stat Crew - 3 captures", "2. Rival Crew - 2 captures");
        // The screens show the same numbers as the commands, with the 1,000 milestone still locked
        // at 100 captures.
        out = run("Sann /guild", "Sann click 28", "Sann click 49", "Sann click 29", "Sann click 31", "Sann click 25", "Sann click 49", "Sann click 19",
                "Sann click 22", "Sann click 31");
        has(out, "10: First 100 Captures | 100 total captures | Unlocked", "11: Pokémon Collectors | 1,000 total captures | Locked",
                "12: Quest Adventurers | 10 completed quests | Unlocked", "10: Capture 100 Pokémon | Progress: 100/100",
                "11: Capture 500 Pokémon | Progress: 100/500", "19: Complete 10 Quests | Progress: 10/10", "0: #1 Stat Crew | Weekly captures: 3",
                "1: #2 Rival Crew | Weekly captures: 2", "11: Guild Level: 1 | Total XP: 25 | Next level: 100", "Achievement unlocked: First 100 Captures");
    }
}
