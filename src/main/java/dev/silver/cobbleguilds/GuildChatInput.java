package dev.silver.cobbleguilds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_3222;

/**
 * Typed prompts: the next chat line of a player with a pending prompt goes to its callback
 * instead of the chat.
 */
public final class GuildChatInput {

    // One pending prompt per player; a newer prompt replaces the older one.
    private static final Map<UUID, BiConsumer<class_3222, String>> pending = new HashMap<>();

    private GuildChatInput() {}

    static void register() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // Remove the prompt before running it, so it answers exactly one line and its callback
            // may queue a new prompt.
            BiConsumer<class_3222, String> then = pending.remove(sender.method_5667());
            if (then == null) return true;
            // The answer is consumed here and never broadcast.
            then.accept(sender, message.method_44862());
            return false;
        });
    }

    /**
     * An earlier pending prompt of this player is replaced and its callback never runs.
     */
    static void ask(class_3222 p, String label, BiConsumer<class_3222, String> then) {
        p.method_7346();
        pending.put(p.method_5667(), then);
        GuildService.tell(p, "Type " + label + " in chat.");
    }
}
