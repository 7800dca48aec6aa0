package dev.silver.cobbleguilds;

import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

/**
 * The guild chest screen: a plain generic container where stacks really move.
 */
public final class GuildMenus {

    /**
     * Null until init runs, so init must come before any chest opens.
     */
    private static GuildChest chests;

    private GuildMenus() {}

    static void init(GuildChest c) { chests = c; }

    // Members whose rank has "chest", the leader, or (admin mode) staff with cobbleguilds.admin.manage.
    static void openChest(class_3222 p, GuildService svc, Guild g, boolean admin) {
        if (!svc.authorized(p, g, "chest", admin)) { GuildService.tell(p, "You do not have permission to use the guild chest."); return; }
        class_1277 inv = chests.inventory(g);
        // Rows are read once, when the screen opens. Slots beyond rows × 9 stay in the inventory
        // but are hidden.
        int rows = g.chestRows;
        p.method_17355(new class_747((sync, pi, pl) -> new class_1707(GuildGui.LockedMenu.menuType(rows), sync, pi, inv, rows), class_2561.method_43470("Guild Chest · " + g.name)));
    }
}
