// Stand-in for Minecraft class_9331 ComponentType (not the real class): a component key.
package net.minecraft;

public interface class_9331<T> {
}
