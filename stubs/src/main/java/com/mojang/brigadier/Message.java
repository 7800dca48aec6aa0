// Stand-in for Brigadier Message (not the real class): a text shown to the command user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
