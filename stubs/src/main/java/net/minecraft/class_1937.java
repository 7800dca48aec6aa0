// Stand-in for Minecraft class_1937 World (not the real class): its key, server and vanilla world border.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_2784 border = new class_2784();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    public class_5321<class_1937> method_27983() { return key; }
    public class_2784 method_8621() { return border; }
    public MinecraftServer method_8503() { return server; }
}
