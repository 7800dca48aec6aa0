// Stand-in for Minecraft class_2556 MessageType (not the real class): only the Parameters type.
package net.minecraft;

public final class class_2556 {
    public static final class class_7602 {}
}
