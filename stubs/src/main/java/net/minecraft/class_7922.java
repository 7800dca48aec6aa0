// Stand-in for Minecraft class_7922 DefaultedRegistry (not the real class): unknown ids answer the default value.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
