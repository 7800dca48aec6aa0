/*
 * Checks that a buff bought on the guild buffs screen is paid from the guild bank and takes effect
 * only for that guild's members. Only a leader whose bank covers the full price can buy it.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BuffsTest extends ServerTest {
    @Test void purchasePaidFromBankRaisesMembersCatchRate() {
        Guild g = create("BfAnn", "Buff Team", "BT");
        // BfBob joins Buff Team through the browser and BfNim stays guildless, so the last catch
        // shows that the buff works per guild.
        run("join BfBob", "BfBob /guilds", "BfBob click 2", "BfBob click 0", "BfBob click 15", "join BfNim");
        g.bank = "49999";
        // The bank is one dollar short, so the purchase is refused and the bank stays at 49999.
        has(run("BfAnn /guild buffs", "BfAnn click 1", "BfAnn click 11"), "Guild bank needs $50000 for Catch Rate x2.");
        has(run("BfBob /guild buffs", "BfBob click 1"), "[BfBob] [Guilds] You do not have permission");
        assertEquals("49999", g.bank);
        has(run("BfBob catch pidgey normal 45"), "catch rate 45.0 -> 45.0");
        g.bank = "50000";
        has(run("BfAnn /guild buffs", "BfAnn click 1", "BfAnn click 11"), "Bought Catch Rate x2 for $50000.");
        assertEquals("0", g.bank);
        // At exactly 50000 the bank drops to 0, and a catch rate of 45 doubles to 90 for BfBob but
        // stays at 45 for the guildless BfNim.
        has(run("BfBob catch pidgey normal 45", "BfNim catch pidgey normal 45"), "[BfBob] catch rate 45.0 -> 90.0", "[BfNim] catch rate 45.0 -> 45.0");
    }

    @Test void shinyLuckMakesMembersSpawnsShiny() {
        Guild g = create("BfCy", "Shiny Team", "SH");
        g.bank = "150000";
        has(run("BfCy /guild buffs", "BfCy click 3", "BfCy click 11"), "Bought Shiny Luck x3");
        try {
            // At 1 in 2, x3 makes the extra roll certain; without it each spawn is a coin toss.
            run("shinyrate 2");
            for (int i = 0; i < 8; i++) has(run("BfCy spawn pikachu"), "Pikachu spawned (shiny)");
        } finally {
            // The finally block resets the shiny rate to 8192 even when an assertion fails.
            run("shinyrate 8192");
        }
    }
}
