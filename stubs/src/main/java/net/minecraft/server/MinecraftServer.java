// Stand-in for Minecraft net.minecraft.server.MinecraftServer (not the real class): players, two worlds, queued tasks, save path and console output.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.*;

public abstract class MinecraftServer implements Executor {
    final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    final StringBuilder out = new StringBuilder();
    private final Path root;
    private final class_3324 players = new class_3324(this) {};
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_5455.class_6890 registries = new class_5455.class_6890() {};

    public MinecraftServer(Path root) {
        this.root = root;
        // Unlike the real server, no the_end world is made, so method_3847 returns null for it.
        for (String id : new String[] {"overworld", "the_nether"}) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id));
            worlds.put(key, new class_3218(this, key));
        }
    }

    // Queued; the console runs the queue after each line and on each tick.
    @Override public void execute(Runnable task) { tasks.add(task); }

    public class_3324 method_3760() { return players; }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public final class_3218 method_30002() { return worlds.values().iterator().next(); }
    public class_5455.class_6890 method_30611() { return registries; }
    public Path method_27050(class_5218 path) { return root.resolve("world").resolve(path.method_27423()).normalize(); }

    // Stand-in only: a console line, also kept for Main.run's result.
    public void print(String line) {
        System.out.println(line);
        out.append(line).append('\n');
    }
}
