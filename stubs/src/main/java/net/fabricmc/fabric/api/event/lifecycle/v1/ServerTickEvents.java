// Stand-in for Fabric API ServerTickEvents (not the real class): the end-of-tick event.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class, ls -> s -> { for (EndTick l : ls) l.onEndTick(s); });

    private ServerTickEvents() {}

    @FunctionalInterface
    public interface EndTick { void onEndTick(MinecraftServer server); }
}
