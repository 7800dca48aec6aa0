// Stand-in for Minecraft class_2497 NbtInt (not the real class): an int value.
package net.minecraft;

/**
 * This stub has no equals, so two equal ints are different objects, unlike the real NbtInt, which
 * compares values.
 */
public class class_2497 implements class_2520 {
    final int value;

    private class_2497(int value) { this.value = value; }

    public static class_2497 method_23247(int value) { return new class_2497(value); }

    @Override public byte method_10711() { return 3; }
    @Override public String toString() { return String.valueOf(value); }
}
