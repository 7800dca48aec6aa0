/*
 * Checks the weekly capture ranking and a total-capture achievement. Also checks that a quest
 * claim is refused while the main inventory is full and works once a slot is free.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import fr.harmex.cobbledollars.common.utils.extensions.PlayerExtensionKt;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class SlipsTest extends ServerTest {
    @Test void collectorsTileAndChallengeRankByThisWeek() {
        Guild old = create("SlAnn", "Old Stars", "OS");
        // Captures from a past week period do not count, so Old Stars' 500 become 0 this week.
        old.weeklyCapturePeriod = "2000-W1";
        old.weeklyCaptures = 500;
        create("SlBob", "New Stars", "NS").totalCaptures = 999;
        run("SlBob catch pidgey normal 45");
        // 999 plus one catch makes 1,000 and unlocks Collectors.
        has(run("SlBob /guild", "SlBob click 28"), "11: Pokémon Collectors | 1,000 total captures | Unlocked");
        has(run("SlBob /guild", "SlBob click 25"), "0: #1 New Stars | Weekly captures: 1 |", "1: #2 Old Stars | Weekly captures: 0 |");
    }

    @Test void claimWithMainSlotsFullIsRefusedAndStaysOpen() {
        Guild.Quest q = create("SlCy", "Claim Stars", "CS").quests.values().iterator().next();
        class_3222 p = server.player("SlCy");
        q.completed = true;
        q.contributions.put(p.method_5845(), Math.max(1, q.minimum));
        // Fills all 36 main slots with full stacks.
        for (int i = 0; i < 36; i++) p.method_31548().method_5447(i, new class_1799(class_1802.field_8477, 64));
        String out = run("SlCy /guild quest claim");
        has(out, "Make room in your inventory before claiming rewards.");
        assertFalse(out.contains("No unclaimed"));
        // The refused claim marks nothing as claimed, puts nothing in slot 36, and leaves the
        // balance at 0 after paying for creation.
        assertTrue(q.claimed.isEmpty() && p.method_31548().method_5438(36).method_7960());
        assertEquals(0, PlayerExtensionKt.getCobbleDollars(p).signum());
        // Freeing one slot lets the same claim go through.
        p.method_31548().method_5447(5, class_1799.field_8037);
        has(run("SlCy /guild quest claim"), "Claimed ");
    }
}
