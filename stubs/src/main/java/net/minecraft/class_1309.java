// Stand-in for Minecraft class_1309 LivingEntity (not the real class): the main-hand stack.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309() {}

    /**
     * Always empty here, unlike vanilla.
     */
    public class_1799 method_6047() { return class_1799.field_8037; }
}
