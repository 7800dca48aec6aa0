// Stand-in for Minecraft class_5455 DynamicRegistryManager (not the real class): a marker passed to NBT item coding.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    interface class_6890 extends class_5455 {}
}
