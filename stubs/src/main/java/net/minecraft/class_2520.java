// Stand-in for Minecraft class_2520 NbtElement (not the real class): an NBT value; toString() is SNBT.
package net.minecraft;

public interface class_2520 {
    byte field_33258 = 8, field_33259 = 9, field_33260 = 10;

    byte method_10711();
    default String method_10714() { return toString(); }
}
