// Stand-in for Minecraft class_151 InvalidIdentifierException (not the real class): a malformed identifier.
package net.minecraft;

public class class_151 extends RuntimeException {
    public class_151(String message) { super(message); }
}
