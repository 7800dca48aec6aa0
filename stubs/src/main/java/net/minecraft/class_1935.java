// Stand-in for Minecraft class_1935 ItemConvertible (not the real class): something that is an item.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
