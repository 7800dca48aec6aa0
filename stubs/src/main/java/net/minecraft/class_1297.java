// Stand-in for Minecraft class_1297 Entity (not the real class): uuid, world, position and rotation.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    protected UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;

    protected class_1297() {}

    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    /**
     * Gives the Java class's simple name here; Minecraft gives the custom name, else the entity
     * type's name.
     */
    public class_2561 method_5477() { return class_2561.method_43470(getClass().getSimpleName()); }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public boolean method_5687(int level) { return false; }
    public final double method_23317() { return x; }
    public final double method_23318() { return y; }
    public final double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
}
