/*
 * Runs scripted lines ("join", "perm", "click", "say", and commands prefixed by a player name)
 * against the test server and checks the captured output with has. The first test covers the admin
 * hub, withdrawing from an archived bank, deleting an archive and restoring one. The second covers
 * the admin command permission nodes. Each admin action is first tried without its node to see the
 * denial, and then tried again after the node is granted.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.harmex.cobbledollars.common.utils.extensions.PlayerExtensionKt;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class AdminTest extends ServerTest {
    @Test void hubShowsActiveGuildsRecoversArchiveBankDeletesArchiveAndRestores() {
        create("Aann", "Gone Crew", "GC").bank = "100000";
        create("Abea", "Back Crew", "BC");
        create("Acid", "Live Crew", "LC");
        // Each click 41 then click 11 pair leaves Gone Crew and Back Crew archived, which is why
        // the hub later lists one active guild and two archived ones.
        run("Aann /guild", "Aann click 41", "Aann click 11", "Abea /guild", "Abea click 41", "Abea click 11");
        // Amod is refused before gaining cobbleguilds.admin.gui and needs cobbleguilds.admin.bank
        // for the archived bank; "lots" is rejected, and 60000 taken from 100000 leaves 40000.
        String out = run("join Amod", "Amod /guild admin", "Amod perm cobbleguilds.admin.gui", "Amod /guild admin", "Amod click 11", "Amod click 0",
                "Amod click 49", "Amod click 13", "Amod click 1", "Amod click 13", "Amod perm cobbleguilds.admin.bank", "Amod click 13",
                "Amod click 15", "Amod say lots", "Amod click 15", "Amod say 60000");
        has(out, "[Amod] [Guilds] Access denied.", "11: Active Guilds | Guilds: 1", "Archived: 2", "0: Live Crew", "screen: ADMIN · Live Crew",
                "0: Back Crew", "1: Gone Crew | Tag: GC", "Archived bank access denied.", "Invalid or unavailable amount.",
                "Withdrew $60000. Guild bank: $40000", "11: Archived Balance: $40000");
        // The withdrawn 60000 is credited to Amod's own CobbleDollars.
        assertEquals(BigInteger.valueOf(60000), PlayerExtensionKt.getCobbleDollars(server.player("Amod")));
        String id = svc().store.disbanded().stream().filter(g -> g.tag.equals("BC")).findFirst().get().id;
        // Restore is denied without the manage node; deleting Gone Crew goes through two
        // confirmation screens before it is removed.
        has(run("Amod /guild admin restore " + id, "Amod perm cobbleguilds.admin.manage", "Amod /guild admin", "Amod click 13", "Amod click 1",
                "Amod click 40", "Amod click 22", "Amod click 40", "Amod click 11", "Amod click 11"), "[Amod] [Guilds] Access denied.",
                "4: Delete archive Gone Crew?", "4: FINAL WARNING: DELETE GC?", "Deleted disbanded guild Gone Crew permanently.");
        // Only Back Crew remains archived after the deletion.
        assertEquals(1, svc().store.disbanded().size());
        // A text that is not an archived guild id is refused, and after the restore Abea sees Back
        // Crew as her guild again.
        has(run("Amod /guild admin restore nope", "Amod /guild admin restore " + id, "Abea /guild stats"),
                "Use the archived guild ID.", "Guild restored: Back Crew", "[Abea] [Guilds] Back Crew [BC]");
    }

    @Test void adminCommandsNeedTheirNodes() {
        Guild g = create("Eeve", "Edit Crew", "EC");
        // Efay joins Eeve's guild through the menu, while Egus, Ezed and Emod stay guildless; Near
        // Crew exists so that the name and tag NC collide.
        run("join Efay", "Efay /guilds", "Efay click 2", "Efay click 0", "Efay click 15", "join Egus", "join Ezed", "join Emod");
        create("Ehal", "Near Crew", "NC");
        String zed = server.player("Ezed").method_5845(), fay = server.player("Efay").method_5845();
        g.banned.add(zed);
        g.ranks.put("officer", new Guild.Rank("Officer", 5, false));
        String[] cmds = {"edit EC name Renamed Crew", "reason EC " + zed + " spam", "bank EC 500", "invite EC Egus", "bans EC"};
        // With no admin node at all, every one of these commands is refused.
        for (String c : cmds) has(run("Emod /guild admin " + c), "[Emod] [Guilds] Access denied");
        // The manage node covers edit, rank and invite: the duplicate name and tag, the bad
        // colour, shrinking from 3 rows, ranking the leader and inviting the banned Ezed all fail,
        // while bans and bank are still denied.
        has(run("Emod perm cobbleguilds.admin.manage", "Emod /guild admin edit EC name Near Crew", "Emod /guild admin edit EC name Renamed Crew",
                "Emod /guild admin edit EC tag NC", "Emod /guild admin edit EC tag RC", "Emod /guild admin edit RC color z", "Emod /guild admin edit RC color b",
                "Emod /guild admin edit RC chestrows 3", "Emod /guild admin edit RC chestrows 2", "Emod /guild admin edit RC rank Eeve officer",
                "Emod /guild admin edit RC rank Efay officer", "Emod /guild admin invite RC Ezed", "Emod /guild admin invite RC Egus",
                "Emod /guild admin bans RC", "Emod /guild admin bank RC 500"),
                "Invalid or duplicate guild name", "Guild name updated.", "Invalid or duplicate guild tag", "Guild tag updated.", "Valid color codes: 0-9 or a-f.",
                "Guild color updated.", "Chest capacity updated.", "Shrinking a guild chest is blocked", "Target must be a non-leader guild member",
                "Member rank updated.", "Cannot add this player to the guild.", "Player added successfully.", "[Egus] [Guilds] An administrator added you to Renamed Crew",
                "[Emod] [Guilds] Access denied.");
        // The moderation node allows reason and bans, which need a valid UUID and a banned player;
        // with the bank node, 500 and then -200 leave 300, -900 would go below zero, and 12x is
        // not a number.
        has(run("Emod perm cobbleguilds.admin.moderation", "Emod /guild admin reason RC not-a-uuid spam", "Emod /guild admin reason RC " + fay + " spam",
                "Emod /guild admin reason RC " + zed + " spam bot", "Emod /guild admin bans RC", "Emod perm cobbleguilds.admin.bank",
                "Emod /guild admin bank RC 500", "Emod /guild admin bank RC -200", "Emod /guild admin bank RC -900", "Emod /guild admin bank RC 12x",
                "Eeve /guild stats"), "Use a valid UUID.", "That player is not banned", "Guild ban reason recorded.", zed + " - spam bot",
                "Guild bank updated to $500", "Guild bank updated to $300", "Invalid resulting guild balance.", "Invalid monetary amount.",
                "Renamed Crew [RC] | Level 1 | XP 0 | Members 3/20 | Bank $300", "Chest: 27 slots");
        // The colour code b is stored as the section-sign colour prefix.
        assertEquals("§b", g.color);
        // The rank edit stores the rank key, not its display name.
        assertEquals("officer", g.members.get(fay));
    }
}
