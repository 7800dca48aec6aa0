// Stand-in for Minecraft class_3324 PlayerManager (not the real class): the online players and broadcasts ("[all] text").
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    public List<class_3222> method_14571() { return players; }

    /**
     * The overlay flag is ignored here, while Minecraft shows overlay broadcasts on each player's
     * action bar.
     */
    public void method_43514(class_2561 message, boolean overlay) {
        String s = class_3222.strip(message.getString());
        server.print("[all] " + s);
        for (class_3222 p : players) p.received.add(s);
    }
}
