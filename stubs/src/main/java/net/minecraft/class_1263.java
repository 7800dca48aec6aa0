// Stand-in for Minecraft class_1263 Inventory (not the real class): slots of item stacks.
package net.minecraft;

public interface class_1263 {
    int method_5439();
    class_1799 method_5438(int slot);
    void method_5447(int slot, class_1799 stack);
    default int method_5444() { return 99; }
}
