// Stand-in for Brigadier IntegerArgumentType (not the real class): an integer within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;

    private IntegerArgumentType(int minimum, int maximum) { this.minimum = minimum; this.maximum = maximum; }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor(), value = reader.readInt();
        if (value >= minimum && value <= maximum) return value;
        reader.setCursor(start);
        String bound = value < minimum ? "less than " + minimum : "more than " + maximum;
        throw new SimpleCommandExceptionType(new LiteralMessage("Integer must not be " + bound + ", found " + value)).createWithContext(reader);
    }
}
