// Stand-in for Minecraft class_9322 ComponentHolder (not the real class): reading a component.
package net.minecraft;

public interface class_9322 {
    <T> T method_57824(class_9331<? extends T> type);
}
