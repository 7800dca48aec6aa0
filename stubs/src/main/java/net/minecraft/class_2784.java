// Stand-in for Minecraft class_2784 WorldBorder (not the real class): the vanilla border, centre 0,0, size 59999968.
package net.minecraft;

public class class_2784 {
    private double centerX, centerZ, size = 59999968;

    /**
     * Centre and size are fixed here; the real border can be moved and resized.
     */
    public boolean method_11952(class_2338 pos) {
        double h = size / 2;
        return pos.method_10263() + 1 > centerX - h && pos.method_10263() < centerX + h && pos.method_10260() + 1 > centerZ - h && pos.method_10260() < centerZ + h;
    }
}
