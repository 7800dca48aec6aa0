/*
 * Drives scripted scenarios through the ServerTest helpers: run takes per-player lines such as
 * "join", "/guild", "click n" or "say text" and returns output that has searches, and create
 * returns the new Guild. Two cases also go past the output, reading svc().store or setting
 * svc().config, and one rewrites the JSON file under dir before reloading.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StorageTest extends ServerTest {
    // Start job: the mod loads, /guilds and /guild answer, and what was saved before a restart is back.
    @Test void restartKeepsGuildSpyListAndBothConfigs() {
        has(run("join StA", "StA /guilds"), "[StA] screen: CobbleGuilds");
        create("StA", "Keep Stone", "KS");
        has(run("StA money 5000", "StA /guild", "StA click 11", "StA click 16", "StA say 2500",
                "join StB", "StB /guilds", "StB click 2", "StB click 0", "StB click 15", "join StS op", "StS /guild spy",
                "StS /guild admin", "StS click 15", "StS click 30", "StS say 70000", "StS click 11", "StS click 1", "StS click 16"),
                "Guild bank: $2500", "Joined guild", "Spy enabled", "Enabled: false");
        restart();
        // Two members (StA and StB, who joined) and the $2500 StA typed before the restart must
        // both read back.
        has(run("join StA", "join StB", "join StS op", "StA /guild stats", "StA /guild", "StA click 31"),
                "Members 2/20 | Bank $2500", "screen: Keep Stone", "StA deposited $2500");
        // The spy toggle from before the restart still holds: StB's chat reaches StS prefixed with
        // the guild tag KS.
        has(run("StB /guild", "StB click 38", "StB say hi"), "[StS] [GuildSpy] [KS] StB: hi");
        // The 70000 typed and the template switched off before the restart both return, so each
        // config was saved.
        has(run("StS /guild admin", "StS click 15", "StS click 11", "StS click 1"), "Creation Price: $70000", "Enabled: false");
    }

    @Test void disbandedGuildIsOnlyInTheArchive() {
        Guild gone = create("StD", "Gone Guild", "GG"), kept = create("StE", "Kept Guild", "KG");
        has(run("join StF op", "StF /guild admin disband Gone Guild", "StD /guilds"), "permanently disbanded", "[StD] screen: CobbleGuilds");
        GuildStore s = svc().store;
        // Only the disbanded guild is in the archive, while all and named see only the kept one.
        assertEquals(List.of(gone), s.disbanded());
        assertSame(gone, s.archived(gone.id));
        assertNull(s.archived(kept.id));
        assertEquals(List.of(kept), s.all());
        assertNull(s.named("Gone Guild"));
        // Lookup also matches the tag in lower case: "kg" finds the guild tagged KG.
        assertSame(kept, s.named("kg"));
    }

    @Test void templateDisabledInEditorIsNotPicked() {
        has(run("join StQ op", "StQ /guild admin", "StQ click 15", "StQ click 11", "StQ click 1", "StQ click 16"), "Enabled: false");
        // More slots than templates: every enabled template is picked.
        svc().config.dailyQuestCount = svc().config.weeklyQuestCount = 20;
        create("StR", "Quest Guild", "QG");
        String out = run("StR /guild quest list");
        has(out, "Pokémon Collector", "Treasury Challenge");
        // With 20 slots every enabled template shows, so the absent Capture Expedition is the one
        // switched off above.
        assertFalse(out.contains("Capture Expedition"), out);
    }

    @Test void reloadAppliesHandEditAndRefusesMalformedFile() throws Exception {
        Path f = dir.resolve("config/cobbleguilds.json");
        String good = Files.readString(f);
        // The price is stored as the JSON string "100000", so the swap must appear as $42000 after
        // the reload click.
        Files.writeString(f, good.replace("\"100000\"", "\"42000\""));
        has(run("join StC op", "StC /guild admin", "StC click 15", "StC click 32"), "Server config reloaded", "Creation Price: $42000");
        Files.writeString(f, "{ broken");
        // A file that fails to parse is reported, and the last good value of $42000 stays in
        // force.
        has(run("StC click 32"), "Cannot read", "Creation Price: $42000");
    }
}
