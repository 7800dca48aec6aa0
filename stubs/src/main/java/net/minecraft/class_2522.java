// Stand-in for Minecraft class_2522 StringNbtReader (not the real class): reads SNBT compounds, lists, strings and ints.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2522 {
    private final StringReader r;

    private class_2522(String s) { r = new StringReader(s); }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 p = new class_2522(snbt);
        class_2487 c = p.compound();
        p.skipWs();
        if (p.r.canRead()) throw p.error("Trailing data found");
        return c;
    }

    private CommandSyntaxException error(String m) { return new SimpleCommandExceptionType(new LiteralMessage(m)).createWithContext(r); }
    private void skipWs() { while (r.canRead() && Character.isWhitespace(r.peek())) r.skip(); }
    private boolean next(char c) { skipWs(); if (r.canRead() && r.peek() == c) { r.skip(); return true; } return false; }
    private void expect(char c) throws CommandSyntaxException { if (!next(c)) throw error("Expected '" + c + "'"); }

    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        class_2487 c = new class_2487();
        if (next('}')) return c;
        do {
            String key = string();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            c.method_10566(key, value());
        } while (next(','));
        expect('}');
        return c;
    }

    private class_2520 value() throws CommandSyntaxException {
        skipWs();
        if (r.canRead() && r.peek() == '{') return compound();
        if (next('[')) {
            class_2499 l = new class_2499();
            if (next(']')) return l;
            do l.add(value()); while (next(','));
            expect(']');
            return l;
        }
        boolean quoted = r.canRead() && (r.peek() == '"' || r.peek() == '\'');
        String s = string();
        if (!quoted && s.isEmpty()) throw error("Expected value");
        // Only plain ints become numbers here. Suffixed or decimal numbers and the words true and
        // false stay strings, whereas Minecraft reads 1b and true as bytes and 1.5 as a double.
        if (!quoted && s.matches("[-+]?\\d{1,10}")) try { return class_2497.method_23247(Integer.parseInt(s)); } catch (NumberFormatException ignored) {}
        return class_2519.method_23256(s);
    }

    // A quoted string (either quote, backslash escapes the quote or a backslash) or an unquoted word.
    private String string() throws CommandSyntaxException {
        skipWs();
        if (!r.canRead() || r.peek() != '"' && r.peek() != '\'') return r.readUnquotedString();
        char q = r.read();
        StringBuilder b = new StringBuilder();
        while (true) {
            if (!r.canRead()) throw error("Unclosed quoted string");
            char c = r.read();
            if (c == q) return b.toString();
            if (c == '\\' && (!r.canRead() || r.peek() != q && r.peek() != '\\')) throw error("Invalid escape sequence");
            b.append(c == '\\' ? r.read() : c);
        }
    }
}
