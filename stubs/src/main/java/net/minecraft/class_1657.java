// Stand-in for Minecraft class_1657 PlayerEntity (not the real class): profile, inventory and the open screen handler (null = none).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    public class_1703 field_7512;

    protected class_1657(class_1937 world, GameProfile profile) {
        this.world = world;
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    @Override public class_1799 method_6047() { return inventory.method_7391(); }
    public void method_7353(class_2561 message, boolean overlay) {}
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }
    /**
     * Leaves no handler (null) here; in Minecraft, closing switches back to the player's own
     * inventory handler.
     */
    protected void method_7346() { field_7512 = null; }
}
