/*
 * Covers a guild from creation to disbanding: validated and paid creation, joining public guilds,
 * applying to closed ones, invitations, leaving and disbanding. The helpers put a player name in
 * front of each action and look up that player's guild through the service. This lets the checks
 * read both printed text and stored state.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CreateJoinLeaveTest extends ServerTest {
    /**
     * Puts the player name in front of each action and runs them in order as one console batch.
     */
    String as(String who, String... acts) { return run(Arrays.stream(acts).map(a -> who + " " + a).toArray(String[]::new)); }

    /**
     * Returns the player's current guild, or null when the player has no guild.
     */
    Guild of(String player) { return svc().mine(server.player(player)); }

    @Test void creationThroughScreens() {
        run("join CjAnn", "CjAnn money 99999", "CjAnn hold minecraft:diamond 5");
        // A two-letter name is rejected and the create screen stays open.
        has(as("CjAnn", "/guilds", "click 6", "click 10", "say ab"), "Invalid name", "screen: Create Guild");
        as("CjAnn", "click 10", "say Red Rockets", "click 11", "say RR", "click 22", "say We catch them all", "click 16", "click 15", "click 12", "click 13");
        // With 99999 the player is one dollar short of the 100000 price, so creation fails, the
        // draft stays, no money is taken and no RR guild exists.
        has(as("CjAnn", "click 29"), "Not enough CobbleDollars. Guild creation costs $100000.", "Name: Red Rockets", "Applications Required");
        assertEquals("99999", svc().money.balance(server.player("CjAnn")).toString());
        assertNull(guild("RR"));
        // money sets the balance to 150000, and paying 100000 leaves the 50000 checked below.
        has(as("CjAnn", "money 150000", "click 29"), "Created Red Rockets for $100000.", "screen: Red Rockets", "We catch them all");
        Guild g = guild("RR");
        assertEquals("50000", svc().money.balance(server.player("CjAnn")).toString());
        // The held diamond became the icon, and the colour and applications-required choices from
        // the draft were stored.
        assertEquals(java.util.List.of("§c", "minecraft:diamond", false), java.util.List.of(g.color, g.icon, g.publicGuild));
    }

    @Test void joinPublicApplyPrivateAndInvitations() {
        create("CjOla", "Cj Open", "CJO");
        create("CjPia", "Cj Shut", "CJS");
        // Makes Cj Shut require applications, so CjDan's request waits for approval.
        as("CjPia", "/guild", "click 32", "click 13");
        run("join CjCal", "join CjDan", "join CjEve", "join CjFay");
        has(as("CjCal", "/guilds", "click 2", "click 0", "click 15"), "Joined guild Cj Open!");
        has(as("CjDan", "/guilds", "click 2", "click 1", "click 15"), "Your application to Cj Shut was submitted.");
        assertNull(of("CjDan"));
        // CjPia accepts the first pending application from the guild screen, which moves CjDan
        // into Cj Shut.
        has(as("CjPia", "/guild", "click 16", "click 0", "click 11"), "[CjDan] [Guilds] Your application to Cj Shut was accepted.");
        assertEquals("Cj Shut", of("CjDan").name);
        // Invitations to players who are not online are refused.
        has(as("CjOla", "/guild", "click 33", "say CjNobody"), "Player must be online.");
        has(as("CjOla", "click 33", "say CjEve"), "[CjEve] [Guilds] CjOla invited you to Cj Open.");
        as("CjPia", "/guild", "click 33", "say CjFay");
        has(as("CjEve", "/guilds", "click 4", "click 0", "click 11"), "Joined guild Cj Open!");
        // CjFay's clicks leave the invitation list empty without joining any guild, and Cj Shut
        // keeps no invitations.
        has(as("CjFay", "/guilds", "click 4", "click 0", "click 15"), "Guild Invitations (0)");
        assertNull(of("CjFay"));
        // Cj Open now has 3 members: its leader, CjCal and CjEve.
        assertEquals(3, guild("CJO").members.size());
        assertTrue(guild("CJS").invitations.isEmpty());
    }

    @Test void leaveRefusedForLeaderAndDisband() {
        create("CjLea", "Cj Left", "CJL");
        run("join CjMo", "join CjNo");
        as("CjMo", "/guilds", "click 2", "click 0", "click 15");
        as("CjNo", "/guilds", "click 2", "click 0", "click 15");
        has(as("CjMo", "/guild", "click 41", "click 11"), "You left the guild.", "screen: CobbleGuilds");
        assertNull(of("CjMo"));
        // a Leave confirmation still open when its holder becomes leader
        as("CjNo", "/guild", "click 41");
        as("CjLea", "/guild leader transfer CjNo", "/guild leader confirm ImSure");
        // The leader rule is checked when the confirmation is clicked, so leaving is refused and
        // slot 41 now offers Disband.
        has(as("CjNo", "click 11"), "Transfer leadership or disband your guild first.", "41: Disband Guild");
        has(as("CjNo", "click 41", "click 11"), "Guild permanently disbanded.");
        assertNull(guild("CJL"));
        // The disbanded guild can no longer be found by its tag, and exactly one record is kept in
        // the store's disbanded list.
        assertEquals(1, svc().store.disbanded().size());
        has(as("CjLea", "/guild stats"), "You are not in a guild.");
    }
}
