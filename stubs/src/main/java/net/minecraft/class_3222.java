// Stand-in for Minecraft class_3222 ServerPlayerEntity (not the real class): prints and keeps received messages, opens screens, teleports.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final List<String> received = new ArrayList<>();
    public int permissionLevel;
    private String title;
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        field_13995 = server;
    }

    public static String strip(String s) { return s.replaceAll("§.", ""); }

    @Override public boolean method_5687(int level) { return permissionLevel >= level; }
    public class_3218 method_51469() { return (class_3218) world; }

    /**
     * The overlay flag is ignored, so every message is stripped, kept in received and printed;
     * Minecraft shows overlay text on the action bar, not in chat.
     */
    @Override public void method_7353(class_2561 message, boolean overlay) {
        String s = strip(message.getString());
        received.add(s);
        field_13995.print("[" + method_7334().getName() + "] " + s);
    }

    /**
     * Only the fields are set here, while Minecraft's teleport also syncs the client and moves the
     * entity between worlds.
     */
    public void method_14251(class_3218 w, double x, double y, double z, float yaw, float pitch) {
        world = w; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    @Override public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != null) method_7346();
        syncId = syncId % 100 + 1;
        class_1703 h = factory.createMenu(syncId, method_31548(), this);
        if (h == null) return OptionalInt.empty();
        field_7512 = h;
        title = factory.method_5476().getString();
        printScreen(false);
        return OptionalInt.of(syncId);
    }

    @Override public void method_7346() {
        if (field_7512 != null) field_7512.method_7595(this);
        super.method_7346();
    }

    // Stand-in only: the open screen's title and non-empty container slots (and the cursor).
    public void printScreen(boolean cursor) {
        String n = "[" + method_7334().getName() + "] ";
        if (field_7512 == null) { field_13995.print(n + "no open screen"); return; }
        field_13995.print(n + "screen: " + strip(title));
        for (class_1735 s : field_7512.field_7761)
            if (!(s.field_7871 instanceof class_1661) && !s.method_7677().method_7960()) field_13995.print("  " + s.field_7874 + ": " + describe(s.method_7677()));
        if (cursor && !field_7512.method_34255().method_7960()) field_13995.print("  cursor: " + describe(field_7512.method_34255()));
    }

    public static String describe(class_1799 s) {
        StringBuilder b = new StringBuilder(s.method_7947() > 1 ? s.method_7947() + "x " : "").append(s.method_7964().getString());
        class_9290 lore = s.method_57824(class_9334.field_49632);
        if (lore != null) for (class_2561 t : lore.comp_2400()) b.append(" | ").append(t.getString());
        return strip(b.toString());
    }
}
