// Stand-in for Minecraft class_7225 RegistryWrapper (not the real class): only the WrapperLookup type.
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {}
}
