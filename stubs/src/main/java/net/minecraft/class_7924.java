// Stand-in for Minecraft class_7924 RegistryKeys (not the real class): the world registry key.
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60654("dimension"));
}
