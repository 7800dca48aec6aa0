// Stand-in for Minecraft class_2168 ServerCommandSource (not the real class): the source of one player's command.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) { this.player = player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here")).create();
        return player;
    }

    /**
     * Needs a player here; vanilla holds the server itself.
     */
    public MinecraftServer method_9211() { return player.field_13995; }
}
