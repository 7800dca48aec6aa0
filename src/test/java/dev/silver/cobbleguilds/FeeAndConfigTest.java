/*
 * Checks the daily maintenance fee collected on server ticks, plus the admin config screens that
 * set quest count, creation price and buff price. Each guild's lastFeeDay is moved back to force a
 * collection.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class FeeAndConfigTest extends ServerTest {
    @Test void dailyFeeChargedOnceNonPayerDisbandedWaiverHonoured() {
        Guild paid = create("FeA", "Fee Payers", "FP"), broke = create("FeB", "Broke Guild", "BG"), waived = create("FeC", "Waived Guild", "WG");
        paid.bank = "25000"; broke.bank = "10000"; waived.bank = "15000";
        // Setting lastFeeDay far in the past makes the next tick collect today's fee.
        for (Guild g : List.of(paid, broke, waived)) g.lastFeeDay = "2000-01-01";
        // Today's fee is collected first, then the admin waives the next one.
        has(run("tick 20"), "All active guilds have paid");
        // The guild's own leader FeC is refused, and only the op FeD can waive the fee.
        has(run("FeC /guild admin edit WG waivefee", "join FeD op", "FeD /guild admin edit WG waivefee"), "Access denied", "next guild maintenance fee was waived");
        // The clock passes midnight: every lastFeeDay moves back one day, then tomorrow's collection runs.
        for (Guild g : List.of(paid, broke, waived)) g.lastFeeDay = LocalDate.parse(g.lastFeeDay).minusDays(1).toString();
        // Each collection takes 10000. Fee Payers goes from 25000 to 15000 to 5000, and Broke
        // Guild pays once, leaving 0, then fails and is disbanded. Waived Guild pays once, going
        // from 15000 to 5000, and skips the second.
        has(run("tick 20"), "failed to pay have now been disbanded");
        // A third tick on the same day collects nothing more.
        assertFalse(run("tick 20").contains("finished collecting"));
        assertEquals("5000", paid.bank);
        assertTrue(broke.closed);
        assertFalse(waived.closed);
        assertEquals("5000", waived.bank);
        has(run("FeB /guild stats"), "You are not in a guild");
    }

    @Test void configScreensSetQuestCountCreationPriceAndBuffPrice() {
        // 9 is out of range and 4 is accepted, and 12.5 is refused before 20000 is accepted as the
        // buff price.
        has(run("join FcA op", "FcA /guild admin", "FcA click 15", "FcA click 19", "FcA say 9", "FcA click 19", "FcA say 4",
                "FcA click 30", "FcA say 60000", "FcA click 15", "FcA click 1", "FcA click 15", "FcA say 12.5", "FcA click 15", "FcA say 20000"),
                "Enter a number from 1 to 5", "Daily Quests: 4", "Creation Price: $60000", "Enter a positive number", "Price: $20000");
        Guild g = create("FcB", "Buff Buyers", "BB");
        // Creation now costs 60000, so the 100000 given by create leaves 40000.
        assertEquals(BigInteger.valueOf(40000), svc().money.balance(server.player("FcB")));
        // The new guild gets four daily quests, matching the new setting.
        assertEquals(4, g.quests.keySet().stream().filter(k -> k.startsWith("day-")).count());
        g.bank = "20000";
        // The new buff price of 20000 empties the bank exactly.
        has(run("FcB /guild buffs", "FcB click 1", "FcB click 11"), "Bought Catch Rate x2 for $20000");
        assertEquals("0", g.bank);
        // A delete confirmed after another admin's delete removes the template it named.
        String named = GuildQuestConfig.current().quests.get(3).name, next = GuildQuestConfig.current().quests.get(4).name;
        // FcA opens delete on template 3, FcC deletes template 0 first, which shifts the list, and
        // only then does FcA confirm.
        run("FcA /guild admin", "FcA click 15", "FcA click 11", "FcA click 3", "FcA click 40",
                "join FcC op", "FcC /guild admin", "FcC click 15", "FcC click 11", "FcC click 0", "FcC click 40", "FcC click 11", "FcA click 11");
        List<String> left = GuildQuestConfig.current().quests.stream().map(e -> e.name).toList();
        // FcA's confirm removes the template FcA opened, not the one that moved into its index.
        assertTrue(!left.contains(named) && left.contains(next), left::toString);
    }
}
