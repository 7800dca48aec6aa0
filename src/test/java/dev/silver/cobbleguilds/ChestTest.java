/*
 * Checks that the guild chest needs a rank permission, that one member sees what another stored,
 * and that its contents survive a server restart.
 */
package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ChestTest extends ServerTest {
    @Test void chestNeedsRankPermissionSharesItemsAndKeepsThemAcrossRestart() {
        create("ChAnn", "Chest Team", "CT");
        run("join ChBob", "ChBob /guilds", "ChBob click 2", "ChBob click 0", "ChBob click 15");
        has(run("ChBob /guild", "ChBob click 12"), "[ChBob] [Guilds] You do not have permission to use the guild chest.");
        // The leader's clicks change the rank so that ChBob, refused above, can open the chest
        // afterwards.
        run("ChAnn /guild", "ChAnn click 15", "ChAnn click 1", "ChAnn click 18");
        // Pick up the held stack (hotbar 0 = screen slot 36 of a one-row chest) and place it.
        run("ChAnn hold minecraft:diamond 5", "ChAnn /guild", "ChAnn click 12", "ChAnn click 36", "ChAnn click 3",
                "ChAnn hold minecraft:emerald 7", "ChAnn click 36", "ChAnn click 4 right", "ChAnn click 8");
        // A right click with 7 emeralds on slot 4 places one emerald there, and the other 6 land
        // in slot 8 on the next click.
        has(run("ChBob /guild", "ChBob click 12"), "Guild Chest · Chest Team", "3: 5x Diamond", "4: Emerald", "8: 6x Emerald");
        restart();
        // In a one-row chest, screen slot 20 maps to inventory slot 20, so the 5 diamonds taken
        // from chest slot 3 end up there.
        has(run("join ChBob", "ChBob /guild", "ChBob click 12", "ChBob click 3", "ChBob click 20"), "3: 5x Diamond", "8: 6x Emerald");
        String out = run("ChBob look");
        // Nothing may be left on the cursor, and chest slot 3 must now be empty.
        assertFalse(out.contains("cursor") || out.contains("  3:"));
        assertEquals(5, server.player("ChBob").method_31548().method_5438(20).method_7947());
    }
}
