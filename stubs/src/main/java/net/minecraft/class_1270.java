// Stand-in for Minecraft class_1270 ScreenHandlerFactory (not the real class): builds a screen handler.
package net.minecraft;

@FunctionalInterface
public interface class_1270 {
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
