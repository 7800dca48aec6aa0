/*
 * Builds the "admin edit <guild> …" command subtree. Each leaf handler follows the same order:
 * resolve the executing player, check an admin permission through the service, find the guild by
 * name, validate the input, change one guild field, record an audit entry and save the store, then
 * reply. A handler returns 1 when it changes something and 0 when it refuses, after it has already
 * told the player why. No change is made before every check has passed.
 */
package dev.silver.cobbleguilds;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.time.LocalDate;
import java.util.Locale;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class GuildAdminCommands {

    private GuildAdminCommands() {
    }

    /**
     * Fetches the service each time it runs, so a command run before the server has started throws
     * instead of acting on stale state.
     */
    private static GuildService svc() {
        return CobbleGuilds.service();
    }

    private static void tell(class_3222 player, String message) {
        GuildService.tell(player, message);
    }

    /**
     * A null result means the player has already been told, so callers just return 0.
     */
    private static Guild find(class_3222 actor, String input) {

        Guild guild = svc().store.named(input);

        if (guild == null) {
            tell(actor, "Active guild not found. Disbanded guilds cannot be restored; use the Admin Archive menu.");
        }

        return guild;
    }

    /**
     * When the check fails, the denial message names the missing permission node.
     */
    private static boolean can(class_3222 actor, String permission) {

        if (svc().isAdmin(actor, permission)) {
            return true;
        }

        tell(actor, "Access denied: " + permission);
        return false;
    }

    /**
     * The value is compared, ignoring case, against both the names and the tags of every other
     * open guild, so a name cannot copy another guild's tag. The selected guild is skipped, which
     * lets an admin change only the letter case of its own name. Closed guilds are ignored.
     */
    private static boolean unique(Guild selected, String value) {
        for (Guild guild : svc().store.all()) {
            if (!guild.closed && guild != selected && (guild.name.equalsIgnoreCase(value) || guild.tag.equalsIgnoreCase(value))) {
                return false;
            }
        }

        return true;
    }

    /**
     * The whole store is saved right after each admin change, and the audit entry records the
     * acting player's UUID.
     */
    private static void log(Guild guild, class_3222 actor, String action) {
        guild.addAudit("ADMIN " + actor.method_5667() + " " + action);
        svc().store.save();
    }

    public static void attach(LiteralArgumentBuilder<class_2168> root) {

        var edit = class_2170.method_9247("edit");

        // The guild argument is a single word and is looked up through store.named.
        edit.then(class_2170.method_9244("guild", StringArgumentType.word())

                .then(class_2170.method_9247("name")
                        .then(class_2170.method_9244("value", StringArgumentType.greedyString()).executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            String value = StringArgumentType.getString(c, "value");

                            // Names are 3 to 24 letters, digits, spaces, underscores or hyphens,
                            // so "Red Team" is accepted and "A!" is refused.
                            if (!value.matches("[A-Za-z0-9 _-]{3,24}") || !unique(guild, value)) {
                                tell(actor, "Invalid or duplicate guild name (3-24 characters).");
                                return 0;
                            }

                            String old = guild.name;
                            guild.name = value;

                            log(guild, actor, "changed name " + old + " -> " + value);
                            tell(actor, "Guild name updated.");
                            return 1;
                        }))
                )

                .then(class_2170.method_9247("tag")
                        .then(class_2170.method_9244("value", StringArgumentType.word()).executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            String value = StringArgumentType.getString(c, "value");

                            // Tags are 2 to 4 letters or digits and are also checked against other
                            // guilds' names.
                            if (!value.matches("[A-Za-z0-9]{2,4}") || !unique(guild, value)) {
                                tell(actor, "Invalid or duplicate guild tag (2-4 characters).");
                                return 0;
                            }

                            String old = guild.tag;
                            guild.tag = value;

                            log(guild, actor, "changed tag " + old + " -> " + value);
                            tell(actor, "Guild tag updated.");
                            return 1;
                        }))
                )

                .then(class_2170.method_9247("description")
                        .then(class_2170.method_9244("value", StringArgumentType.greedyString()).executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            String value = StringArgumentType.getString(c, "value");

                            // The value is greedy, so spaces are kept, and it is limited to 220
                            // characters.
                            if (value.length() > 220) {
                                tell(actor, "Description limit: 220 characters.");
                                return 0;
                            }

                            guild.description = value;

                            log(guild, actor, "changed description");
                            tell(actor, "Description updated.");
                            return 1;
                        }))
                )

                .then(class_2170.method_9247("color")
                        .then(class_2170.method_9244("code", StringArgumentType.word()).executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            // Every '&' and '§' is removed after lowercasing, so "&C", "§c" and
                            // "c" all become "c".
                            String input =
                                    StringArgumentType.getString(c, "code")
                                            .toLowerCase(Locale.ROOT)
                                            .replace("&", "")
                                            .replace("§", "");

                            // Exactly one hex digit must remain; it is stored with a '§' prefix.
                            if (!input.matches("[0-9a-f]")) {
                                tell(actor, "Valid color codes: 0-9 or a-f.");
                                return 0;
                            }

                            guild.color = "§" + input;

                            log(guild, actor, "changed color to &" + input);
                            tell(actor, "Guild color updated.");
                            return 1;
                        }))
                )

                .then(class_2170.method_9247("public")
                        .executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            // The command takes no argument and flips the current visibility, so
                            // running it twice restores the original setting.
                            guild.publicGuild =
                                    !guild.publicGuild;

                            log(guild, actor, "set guild public=" + guild.publicGuild);

                            tell(actor, "Guild visibility: " + (guild.publicGuild ? "Public" : "Application required"));
                            return 1;
                        })
                )

                .then(class_2170.method_9247("icon")
                        .executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            // An empty main hand is refused; otherwise the held item's registry id
                            // is stored and the stack is left untouched.
                            if (actor.method_6047().method_7960()) {
                                tell(actor, "Hold an item to use as the icon.");
                                return 0;
                            }

                            guild.icon = class_7923.field_41178.method_10221(actor.method_6047().method_7909()).toString();

                            log(guild, actor, "set icon to " + guild.icon);

                            tell(actor, "Icon updated without consuming the item.");
                            return 1;
                        })
                )

                .then(class_2170.method_9247("chestrows")
                        .then(class_2170.method_9244("rows", IntegerArgumentType.integer(1, 6)).executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            int rows = IntegerArgumentType.getInteger(c, "rows");

                            // Chests can only grow or stay the same size: with 3 rows, a request
                            // for 2 is refused and a request for 3 is accepted and logged.
                            if (rows < guild.chestRows) {
                                tell(actor, "Shrinking a guild chest is blocked to prevent hidden/lost items.");
                                return 0;
                            }

                            guild.chestRows = rows;

                            log(guild, actor, "increased chest to " + rows + " rows");

                            tell(actor, "Chest capacity updated.");
                            return 1;
                        }))
                )

                .then(class_2170.method_9247("waivefee")
                        .executes(c -> {

                            class_3222 actor = c.getSource().method_9207();

                            if (!can(actor, "cobbleguilds.admin.manage")) {
                                return 0;
                            }

                            Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                            if (guild == null) {
                                return 0;
                            }

                            // Marks tomorrow's date in the server zone as paid, so the next fee,
                            // due on the first tick of tomorrow, is treated as already charged.
                            guild.lastFeeDay = LocalDate.now(svc().zone()).plusDays(1).toString();

                            log(guild, actor, "waived the next guild maintenance fee");

                            tell(actor, "The next guild maintenance fee was waived.");
                            return 1;
                        })
                )

                .then(class_2170.method_9247("rank")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("rank", StringArgumentType.word()).executes(c -> {

                                    class_3222 actor = c.getSource().method_9207();

                                    if (!can(actor, "cobbleguilds.admin.manage")) {
                                        return 0;
                                    }

                                    Guild guild = find(actor, StringArgumentType.getString(c, "guild"));

                                    if (guild == null) {
                                        return 0;
                                    }

                                    // The target must be an online player resolved from the player
                                    // argument.
                                    class_3222 target = class_2186.method_9315(c, "player");

                                    String rank =
                                            StringArgumentType.getString(c, "rank");

                                    // The new rank must already exist and cannot be "leader", and
                                    // the target must be a non-leader member of an open guild. No
                                    // priority check is made against the admin.
                                    if (!guild.contains(target.method_5667()) || guild.isLeader(target.method_5667()) || "leader".equals(rank) || !guild.ranks.containsKey(rank)) {
                                        tell(actor, "Target must be a non-leader guild member, and rank must already exist.");
                                        return 0;
                                    }

                                    guild.members.put(target.method_5845(), rank);

                                    log(guild, actor, "assigned " + target.method_5667() + " to role " + rank);

                                    tell(actor, "Member rank updated.");
                                    return 1;
                                }))
                        )
                )
        );

        // The subtree is mounted as admin → edit under whatever root literal the caller passes in.
        root.then(class_2170.method_9247("admin")
                .then(edit)
        );
    }
}
