// Stand-in for Minecraft class_2186 EntityArgumentType (not the real class): an online player's name.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2186 implements ArgumentType<class_2300> {
    private class_2186() {}

    public static class_2186 method_9305() { return new class_2186(); }

    @Override public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        // Only a bare name is read here; Minecraft also parses selectors such as @p and @a.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new SimpleCommandExceptionType(new LiteralMessage("Expected a player name")).createWithContext(reader);
        return new class_2300(name);
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_3222 p = context.getSource().method_9211().method_3760().method_14566(context.getArgument(name, class_2300.class).name);
        if (p == null) throw new SimpleCommandExceptionType(new LiteralMessage("No player was found")).create();
        return p;
    }
}
