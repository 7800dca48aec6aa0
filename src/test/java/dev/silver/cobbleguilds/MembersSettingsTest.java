/*
 * Checks member management and guild settings. Covers custom ranks with permissions, kicks, a
 * two-step leadership transfer, screen-driven renaming and toggles, a colour command and
 * announcements.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MembersSettingsTest extends ServerTest {
    String as(String who, String... acts) { return run(Arrays.stream(acts).map(a -> who + " " + a).toArray(String[]::new)); }

    /**
     * Joins p through the browser by picking entry 0 and confirming.
     */
    void enter(String p) { run("join " + p); as(p, "/guilds", "click 2", "click 0", "click 15"); }

    @Test void rankCreatedAssignedKickAndLeaderTransfer() {
        Guild g = create("MsAnn", "Ms Club", "MSC");
        enter("MsCal");
        enter("MsDan");
        // A rank name that is too long is rejected.
        has(as("MsAnn", "/guild", "click 15", "click 29", "say Way too long rank"), "Invalid or duplicate rank name.");
        // Creates the Officer rank and enables its kick permission at slot 21.
        has(as("MsAnn", "click 29", "say Officer", "click 2", "click 21"), "Rank · Officer", "21: Enabled: kick");
        // Gives MsCal the Officer rank, which the kick below depends on.
        has(as("MsAnn", "click 31", "click 31", "click 10", "click 1", "click 11", "click 1"), "Rank: Officer");
        has(as("MsCal", "/guild", "click 10", "click 2", "click 15", "click 11"), "Kick member MsDan?");
        // MsCal, now an Officer, kicked MsDan, who ends up with no guild.
        assertNull(svc().mine(server.player("MsDan")));
        has(as("MsAnn", "/guild leader transfer MsDan"), "Only the leader can nominate");
        // The confirmation word is case-sensitive: imsure fails and ImSure works.
        has(as("MsAnn", "/guild leader transfer MsCal", "/guild leader confirm imsure"), "Transfer was not confirmed.");
        has(as("MsAnn", "/guild leader confirm ImSure"), "Guild leadership transferred successfully.");
        assertEquals(server.player("MsCal").method_5845(), g.leader);
        // The former leader drops to the member rank.
        assertEquals("member", g.members.get(server.player("MsAnn").method_5845()));
    }

    @Test void settingsByScreenAndColorCommand() {
        create("MsZed", "Ms Zeta", "MSZ");
        Guild g = create("MsBo", "Ms Birds", "MSB");
        // A name that matches another guild's tag is refused.
        has(as("MsBo", "/guild", "click 32", "click 10", "say MSZ"), "Invalid or duplicate guild name.");
        has(as("MsBo", "click 10", "say Ms Blue", "click 13", "click 15", "say Fly high"), "Name: Ms Blue", "13: Applications Required", "Description | Fly high");
        has(as("MsBo", "/guild settings color zz"), "Use a valid Minecraft color code");
        // The colour letter is accepted in upper case and stored as §b.
        has(as("MsBo", "/guild settings color B"), "Guild color updated.");
        // Toggle 13 made the guild require applications, so publicGuild is false.
        assertEquals(java.util.List.of("Ms Blue", false, "Fly high", "§b"), java.util.List.of(g.name, g.publicGuild, g.description, g.color));
    }

    @Test void announcementByCommandAndScreen() {
        create("MsAl", "Ms News", "MSN");
        enter("MsBen");
        has(as("MsBen", "/guild announcement set hacked"), "No guild permission: manage_settings");
        // Setting the announcement sends it to online members.
        has(as("MsAl", "/guild announcement set Meet at spawn"), "[MsBen] [Guilds] Guild Announcement: Meet at spawn");
        has(as("MsBen", "/guild announcement"), "Announcement: Meet at spawn");
        has(as("MsAl", "/guild", "click 22", "click 15", "say Bingo on Friday"), "[MsBen] [Guilds] Guild Announcement: Bingo on Friday");
        String out = as("MsBen", "/guild announcement menu");
        has(out, "Current Announcement | Bingo on Friday");
        // A member viewing the menu sees the text but not the edit control.
        assertFalse(out.contains("Edit Announcement"));
    }
}
