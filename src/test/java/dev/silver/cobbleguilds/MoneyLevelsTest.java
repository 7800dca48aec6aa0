/*
 * Checks bank deposits, guild level and experience arithmetic, and parsing of money amounts. Also
 * checks that a quest reward set from a named held item is paid exactly once.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class MoneyLevelsTest extends ServerTest {
    @Test void depositMovesMoneyAndShortDepositMovesNothing() {
        Guild g = create("MoA", "Coin Keepers", "CK");
        has(run("MoA money 5000", "MoA /guild", "MoA click 11", "MoA click 16", "MoA say 2000"), "Deposited $2000. Guild bank: $2000");
        // 3001 is more than the 3000 left, so nothing moves.
        has(run("MoA click 16", "MoA say 3001"), "insufficient CobbleDollars");
        assertEquals("2000", g.bank);
        assertEquals(BigInteger.valueOf(3000), svc().money.balance(server.player("MoA")));
    }

    @Test void grantCrossesTwoLevelsWithoutOverflowAndAmountIsWhole() {
        Guild g = new Guild();
        GuildLevels.grant(g, 300);
        // 300 XP crosses two thresholds to reach level 3, and each level-up adds one audit entry.
        assertEquals(3, g.level);
        assertEquals(2, g.audit.size());
        GuildLevels.grant(g, Long.MAX_VALUE);
        // Adding Long.MAX_VALUE on top of 300 stops at Long.MAX_VALUE instead of wrapping, and the
        // level is capped at MAX.
        assertEquals(Long.MAX_VALUE, g.experience);
        assertEquals(GuildLevels.MAX, g.level);
        // Negative, fractional and empty strings are all refused.
        for (String bad : new String[] {"-5", "1.5", ""}) assertThrows(IllegalArgumentException.class, () -> GuildMoney.amount(bad));
        assertEquals(BigInteger.valueOf(42), GuildMoney.amount("42"));
    }

    @Test void namedHeldItemSetAsRewardIsPaidEqualOnce() {
        Guild g = create("MoP", "Prize Hunters", "PH");
        Guild.Quest q = g.quests.values().stream().filter(x -> x.id.startsWith("day-")).findFirst().get();
        int i = 0;
        while (!GuildQuestConfig.current().quests.get(i).name.equals(q.name)) i++;
        class_1799 charm = new class_1799(class_1802.field_8477);
        charm.method_57379(class_9334.field_49631, class_2561.method_43470("Lucky Charm"));
        class_1661 inv = server.player("MoP").method_31548();
        inv.method_5447(0, charm.method_7972());
        // The renamed charm held in slot 0 becomes the template's reward and updates the guild's
        // unclaimed quest.
        has(run("MoP perm cobbleguilds.admin", "MoP /guild admin", "MoP click 15", "MoP click 11", "MoP click " + i, "MoP click 22"),
                "Updated 1 unclaimed", "Reward: Lucky Charm");
        // The held slot is cleared so that only the claimed charm is counted.
        inv.method_5447(0, class_1799.field_8037);
        // Completed directly: reaching a random template's target on the console takes up to 500 lines.
        q.contributions.put(server.player("MoP").method_5845(), q.target);
        q.completed = true;
        has(run("MoP /guild quest claim", "MoP /guild quest claim"), "Claimed 1x Lucky Charm", "No unclaimed quest rewards");
        int n = 0;
        // Counts matching stacks across the 36 main slots; a total of exactly one shows the second
        // claim paid nothing.
        for (int s = 0; s < 36; s++) if (class_1799.method_31577(inv.method_5438(s), charm)) n += inv.method_5438(s).method_7947();
        assertEquals(1, n);
    }
}
