// Stand-in for Minecraft class_2378 Registry (not the real class): ids to values and back.
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value);
    T method_10223(class_2960 id);
    boolean method_10250(class_2960 id);
}
