// Stand-in for Minecraft class_5348 StringVisitable (not the real class): marker supertype of Text.
package net.minecraft;

public interface class_5348 {
}
