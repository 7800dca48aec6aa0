// Stand-in for Minecraft class_7157 CommandRegistryAccess (not the real class): an empty type (the console passes null).
package net.minecraft;

public interface class_7157 {
}
