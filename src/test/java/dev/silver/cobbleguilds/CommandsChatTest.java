/*
 * Checks how chat and commands are routed. A prompt answer goes to its screen instead of public
 * chat, applications are accepted by command, and admin actions need op or a permission node.
 * Guild chat and alliance chat reach members and spies and nobody else.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CommandsChatTest extends ServerTest {
    /**
     * Joins player p through the browser by picking entry 0 and confirming, and returns the
     * printed output.
     */
    String joinFirst(String p) { return run("join " + p, p + " /guilds", p + " click 2", p + " click 0", p + " click 15"); }

    @Test void promptAnswerGoesToItsScreenNotToChat() {
        Guild g = create("CcAnn", "Prompt Team", "PT");
        // While CcAnn's description prompt is open, CcAnn's next say is taken as the answer, and
        // CcBob's say still goes to everyone.
        String out = run("join CcBob", "CcAnn /guild", "CcAnn click 4", "CcAnn click 15", "CcAnn say Catchers united", "CcBob say hi all");
        has(out, "Type a description", "[CcAnn] screen: Guild Settings", "Description | Catchers united", "[all] <CcBob> hi all");
        // CcAnn's answer must never show up as a public chat line.
        assertFalse(out.contains("<CcAnn>"));
        assertEquals("Catchers united", g.description);
        // Once the prompt has been answered, CcAnn's messages go to public chat again.
        has(run("CcAnn say again"), "[all] <CcAnn> again");
    }

    @Test void acceptPendingApplicant() {
        Guild g = create("CcCid", "Closed Team", "CL");
        // Switches the guild to applications required, so joinFirst files an application instead
        // of joining.
        run("CcCid /guild", "CcCid click 4", "CcCid click 13");
        has(joinFirst("CcDot"), "application to Closed Team was submitted");
        has(run("CcCid /guild accept CcDot"), "[CcDot] [Guilds] Your application to Closed Team was accepted.", "[CcCid] [Guilds] Application accepted.");
        assertTrue(g.contains(server.player("CcDot").method_5667()));
        // The application was used up by the first accept, so a second accept finds nothing.
        has(run("CcCid /guild accept CcDot"), "No pending application for this player.");
    }

    @Test void adminDisbandNeedsAdmin() {
        Guild g = create("CcEli", "Doomed Team", "DT");
        joinFirst("CcFay");
        has(run("CcFay /guild admin disband Doomed Team"), "[CcFay] [Guilds] Access denied.");
        assertFalse(g.closed);
        // CcGus is not op, so the permission node on its own is enough to disband.
        has(run("join CcGus", "CcGus perm cobbleguilds.admin.manage", "CcGus /guild admin disband Doomed Team"), "[CcGus] [Guilds] Guild permanently disbanded");
        assertTrue(g.closed);
    }

    @Test void guildChatAllianceChatAndSpy() {
        create("CcHal", "Red Wing", "RW");
        joinFirst("CcIvy");
        create("CcJon", "Blue Wing", "BW");
        create("CcKim", "Gray Wing", "GW");
        has(run("join CcPla", "CcPla /guild spy"), "You do not have Chat Spy permission.");
        has(run("join CcSpy op", "CcSpy /guild spy"), "Guild Chat Spy enabled.");
        // After CcHal's click 38 on the guild screen, the say goes to guild member CcIvy and to
        // the spy under the RW tag.
        String out = run("CcHal /guild", "CcHal click 38", "CcHal say hello team");
        has(out, "[CcIvy] [RW] CcHal: hello team", "[CcSpy] [GuildSpy] [RW] CcHal: hello team");
        // Members of other guilds and public chat must not receive it.
        assertFalse(out.contains("[CcJon]") || out.contains("[all]"));
        run("CcHal /guild ally request Blue Wing", "CcJon /guild ally accept Red Wing");
        out = run("CcJon /ga hi allies");
        // Once the alliance is formed, /ga from Blue Wing reaches Red Wing's member and the spy
        // under a separate alliance spy tag.
        has(out, "[CcIvy] [Alliance] [BW] CcJon: hi allies", "[CcSpy] [GuildSpy-Alliance] [Alliance] [BW] CcJon: hi allies");
        // Gray Wing and the non-spy CcPla are outside the alliance and see nothing.
        assertFalse(out.contains("[CcKim]") || out.contains("[CcPla]"));
    }

    @Test void adminHubForOpOrLuckPermsNodeOnly() {
        has(run("join CcOp op", "CcOp /guild admin"), "[CcOp] screen: Guilds · Admin Hub");
        has(run("join CcLp", "CcLp perm cobbleguilds.admin.gui", "CcLp /guild admin"), "[CcLp] screen: Guilds · Admin Hub");
        String out = run("join CcNo", "CcNo /guild admin");
        has(out, "[CcNo] [Guilds] Access denied.");
        // Without op or the node, no admin screen opens at all.
        assertFalse(out.contains("screen"));
    }
}
