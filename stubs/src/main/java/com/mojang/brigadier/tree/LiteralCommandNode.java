// Stand-in for Brigadier LiteralCommandNode (not the real class): a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) { super(command, requirement); this.literal = literal; }
    @Override public String getName() { return literal; }
    // The dispatcher has already matched the word.
    @Override public void parse(StringReader reader, Map<String, Object> arguments) { reader.setCursor(reader.getCursor() + literal.length()); }
}
