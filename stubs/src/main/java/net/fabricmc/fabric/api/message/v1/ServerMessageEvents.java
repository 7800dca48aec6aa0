// Stand-in for Fabric API ServerMessageEvents (not the real class): the chat veto event.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.*;

public final class ServerMessageEvents {
    // The first listener that returns false stops the message.
    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = EventFactory.createArrayBacked(AllowChatMessage.class, ls -> (m, s, p) -> {
        for (AllowChatMessage l : ls) if (!l.allowChatMessage(m, s, p)) return false;
        return true;
    });

    private ServerMessageEvents() {}

    @FunctionalInterface
    public interface AllowChatMessage { boolean allowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params); }
}
