// Stand-in for Brigadier ImmutableStringReader (not the real class): read-only view of a StringReader.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
    int getCursor();
}
