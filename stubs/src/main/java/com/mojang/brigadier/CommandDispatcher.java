// Stand-in for Brigadier CommandDispatcher (not the real class): parses a command line through the tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        return parse(root, new StringReader(input), source, arguments).run(new CommandContext<>(source, input, arguments));
    }

    // Returns the command of the node the line ends on, adding the arguments read. A next word naming a
    // literal child tries only it, else the argument children in order; the furthest error is thrown.
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() != null) return node.getCommand();
            throw error("Unknown or incomplete command", reader);
        }
        if (node != root) {
            if (reader.peek() != ' ') throw error("Expected whitespace to end one argument, but found trailing data", reader);
            reader.skip();
        }
        int start = reader.getCursor();
        CommandNode<S> literal = node.getChild(reader.getRemaining().split(" ", 2)[0]);
        List<CommandNode<S>> tried = literal instanceof LiteralCommandNode ? List.of(literal) : node.getChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
        CommandSyntaxException best = null;
        for (CommandNode<S> child : tried) {
            if (!child.canUse(source)) continue;
            Map<String, Object> read = new HashMap<>(arguments);
            reader.setCursor(start);
            try {
                child.parse(reader, read);
                Command<S> command = parse(child, reader, source, read);
                arguments.putAll(read);
                return command;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        reader.setCursor(start);
        // Brigadier throws a child's own error only when exactly one child failed, and otherwise
        // an unknown-command or unknown-argument error; this stub always throws the one that got
        // furthest.
        throw best != null ? best : error("Unknown or incomplete command", reader);
    }

    private static CommandSyntaxException error(String message, StringReader reader) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
    }
}
