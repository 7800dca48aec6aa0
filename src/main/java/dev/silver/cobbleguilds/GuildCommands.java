/*
 * Builds the Brigadier trees for /guild, /guilds and /ga, and sends each action to the service
 * that CobbleGuilds.service() returns when the command runs. Most branches open a GuildGui menu or
 * call a GuildService method for the player who ran the command. The /guild root is first passed
 * to GuildAdminCommands and GuildExtras so they can add their branches, and then it gets its own
 * branches here.
 */
package dev.silver.cobbleguilds;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.function.BiConsumer;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

/**
 * /guilds, /guild (with the admin and extra subtrees attached) and /ga.
 */
public final class GuildCommands {

    private GuildCommands() {}

    /**
     * The service is looked up on each execution, not captured at registration, so a service
     * replaced on a later server start is the one used.
     */
    private static GuildService svc() { return CobbleGuilds.service(); }

    // A command that runs an action for the calling player.
    private static Command<class_2168> run(BiConsumer<class_3222, GuildService> action) {
        // The action's outcome is not reported to Brigadier: every command built here returns 1.
        return c -> { action.accept(c.getSource().method_9207(), svc()); return 1; };
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        var start = run(GuildGui::start);
        var root = class_2170.method_9247("guild").executes(start);
        GuildAdminCommands.attach(root);
        GuildExtras.attach(root);
        // The player argument is resolved by the entity argument type, and the chosen player is
        // passed to accept together with the caller.
        root.then(class_2170.method_9247("accept").then(class_2170.method_9244("player", class_2186.method_9305()).executes(c -> {
            svc().accept(c.getSource().method_9207(), class_2186.method_9315(c, "player")); return 1;
        })));
        root.then(class_2170.method_9247("quest")
            .then(class_2170.method_9247("list").executes(run((p, s) -> s.listQuests(p))))
            .then(class_2170.method_9247("claim").executes(run((p, s) -> s.claim(p)))));
        root.then(class_2170.method_9247("quests").executes(run(GuildGui::questsMenu)));
        root.then(class_2170.method_9247("buffs").executes(run(GuildGui::buffsMenu)));
        root.then(class_2170.method_9247("announcement").then(class_2170.method_9247("menu").executes(run(GuildGui::announcementMenu))));
        root.then(class_2170.method_9247("spy").executes(run((p, s) -> s.chatSpy(p))));
        // "admin" merges with the admin literals the attach calls added.
        root.then(class_2170.method_9247("admin").executes(run(GuildGui::adminHub))
            .then(class_2170.method_9247("disband").then(class_2170.method_9244("guild", StringArgumentType.greedyString()).executes(c -> {
                class_3222 p = c.getSource().method_9207();
                // This node is checked inside the executor, so anyone can see the branch but only
                // holders of cobbleguilds.admin.manage get past it; a refusal returns 0.
                if (!svc().isAdmin(p, "cobbleguilds.admin.manage")) { GuildService.tell(p, "Access denied."); return 0; }
                svc().disband(p, true, svc().store.named(StringArgumentType.getString(c, "guild"))); return 1;
            }))));
        dispatcher.register(root);
        // /guilds shares the same start command object as a bare /guild.
        dispatcher.register(class_2170.method_9247("guilds").executes(start));
        // The greedy string takes the whole rest of the line, spaces included, as the message.
        dispatcher.register(class_2170.method_9247("ga").then(class_2170.method_9244("message", StringArgumentType.greedyString()).executes(c -> {
            svc().sendAllianceChat(c.getSource().method_9207(), StringArgumentType.getString(c, "message")); return 1;
        })));
    }
}
