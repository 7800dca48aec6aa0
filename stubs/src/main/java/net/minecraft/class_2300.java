// Stand-in for Minecraft class_2300 EntitySelector (not the real class): a player name.
package net.minecraft;

public class class_2300 {
    final String name;

    class_2300(String name) { this.name = name; }
}
