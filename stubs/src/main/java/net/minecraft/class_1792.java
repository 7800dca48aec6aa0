// Stand-in for Minecraft class_1792 Item (not the real class): an item with its max stack size.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxCount;

    public class_1792(class_1793 settings) { maxCount = settings.maxCount; }

    @Override public class_1792 method_8389() { return this; }

    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
    }
}
