// Stand-in for Minecraft class_2382 Vec3i (not the real class): three ints.
package net.minecraft;

public class class_2382 {
    private final int x, y, z;

    public class_2382(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10260() { return z; }
}
