// Stand-in for Minecraft net.minecraft.server.Main (not the real class): the stand-in server console; loads the mods, runs console lines.
package net.minecraft.server;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.*;
import com.google.gson.*;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import fr.harmex.cobbledollars.common.utils.extensions.PlayerExtensionKt;
import java.io.*;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.luckperms.standin.StandInLuckPerms;
import net.minecraft.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Main {
    private static final Set<String> INITIALISED = new HashSet<>();
    public final List<Throwable> errors = new ArrayList<>();
    private final Path root;
    private final Random random = new Random();
    private MinecraftServer server;
    private CommandDispatcher<class_2168> dispatcher;
    private boolean stopped;

    private interface Step { void run() throws Exception; }

    /**
     * The args are ignored. Minecraft's Main parses options such as --nogui and --world and starts
     * a dedicated server, while this one reads console lines from stdin until stop or end of
     * input.
     */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
        Main m = new Main(Path.of("run"));
        m.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; !m.stopped && (line = in.readLine()) != null; ) m.run(line);
        m.stop();
    }

    public Main(Path root) {
        this.root = root;
        FabricLoaderImpl.INSTANCE.setGameDir(root);
        StandInLuckPerms.install();
    }

    // Each entrypoint class is initialised once per JVM; a second Main is a server restart.
    public void start() {
        class_1802.register("cobblemon:rare_candy", 64);
        class_1802.register("cobblemon:poke_ball", 64);
        try {
            Files.createDirectories(root.resolve("world"));
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // Main entrypoints listed in each fabric.mod.json on the classpath are constructed and
            // run here; on a real server, Fabric Loader does this itself.
            for (URL url : Collections.list(loader.getResources("fabric.mod.json")))
                try (Reader r = new InputStreamReader(url.openStream(), UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints != null && entrypoints.has("main"))
                        for (JsonElement e : entrypoints.getAsJsonArray("main"))
                            if (INITIALISED.add(e.getAsString())) ((ModInitializer) Class.forName(e.getAsString(), true, loader).getDeclaredConstructor().newInstance()).onInitialize();
                }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        server = new MinecraftServer(root) {};
        dispatcher = new CommandDispatcher<>();
        // Null is passed for the registry access and the environment, where Fabric gives real
        // values, so a callback using either gets null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    public String run(String line) {
        server.print("> " + line);
        server.out.setLength(0);
        guard(null, () -> line(line.trim()));
        runTasks();
        return server.out.toString();
    }

    public void stop() {
        if (!stopped) guard(null, () -> ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server));
        stopped = true;
    }

    public MinecraftServer server() { return server; }
    public class_3222 player(String name) { return server.method_3760().method_14566(name); }

    private void line(String line) throws Exception {
        String[] w = line.split("\\s+");
        String verb = w.length > 1 ? w[1] : "", rest = line.substring(w[0].length()).trim(), arg = rest.substring(verb.length()).trim();
        switch (w[0]) {
            case "" -> {}
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "shinyrate" -> Cobblemon.config.setShinyRate(Float.parseFloat(w[1]));
            case "stop" -> stop();
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    runTasks();
                    guard(null, () -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server));
                }
            }
            default -> {
                class_3222 p = player(w[0]);
                if (p == null || verb.isEmpty()) server.print(p == null && !verb.isEmpty() ? "no online player " + w[0] : "unknown console line");
                else if (verb.startsWith("/")) guard(p, () -> dispatcher.execute(rest.substring(1), new class_2168(p)));
                else playerLine(p, w, verb, arg);
            }
        }
    }

    private void playerLine(class_3222 p, String[] w, String verb, String arg) {
        String name = p.method_7334().getName();
        switch (verb) {
            case "say" -> guard(p, () -> {
                if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new class_7471(arg), p, null))
                    server.method_3760().method_43514(class_2561.method_43470("<" + name + "> " + arg), false);
            });
            case "click" -> {
                int slot = Integer.parseInt(w[2]), button = w.length > 3 && w[3].equals("right") ? 1 : 0;
                if (p.field_7512 == null) p.printScreen(false);
                else guard(p, () -> p.field_7512.method_7593(slot, button, class_1713.field_7790, p));
            }
            case "look" -> p.printScreen(true);
            case "hold" -> p.method_31548().method_5447(0, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(w[2])), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "money" -> PlayerExtensionKt.setCobbleDollars(p, new BigInteger(w[2]));
            case "perm" -> StandInLuckPerms.grant(p.method_5667(), w[2]);
            case "move" -> {
                class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(w[2])));
                if (world == null) server.print("unknown world " + w[2]);
                else p.method_14251(world, Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]), p.method_36454(), p.method_36455());
            }
            case "catch" -> {
                Pokemon pokemon = pokemon(w[2]);
                String[] types = w[3].toLowerCase(Locale.ROOT).split(",");
                pokemon.getSpecies().setPrimaryType(new ElementalType(types[0]));
                if (types.length > 1) pokemon.getSpecies().setSecondaryType(new ElementalType(types[1]));
                pokemon.setShiny(w.length > 5 && w[5].equals("shiny"));
                float base = Float.parseFloat(w[4]);
                EmptyPokeBallEntity ball = new EmptyPokeBallEntity();
                guard(p, () -> {
                    PokemonCatchRateEvent e = new PokemonCatchRateEvent(p, ball, new PokemonEntity(pokemon), base);
                    CobblemonEvents.POKEMON_CATCH_RATE.emit(e);
                    server.print("[" + name + "] catch rate " + base + " -> " + e.getCatchRate());
                    CobblemonEvents.POKEMON_CAPTURED.emit(new PokemonCapturedEvent(pokemon, p, ball));
                });
            }
            case "spawn" -> {
                Pokemon pokemon = pokemon(w[2]);
                float rate = Cobblemon.config.getShinyRate();
                pokemon.setShiny(random.nextFloat() < (rate >= 1 ? 1 / rate : rate));
                guard(p, () -> {
                    CobblemonEvents.POKEMON_ENTITY_SPAWN.emit(new SpawnEvent<>(new PokemonEntity(pokemon), new SpawningContext(new SpawnCause(p))));
                    server.print("[" + name + "] " + pokemon.getSpecies().getName() + " spawned (" + (pokemon.getShiny() ? "shiny" : "not shiny") + ")");
                });
            }
            default -> server.print("unknown console line");
        }
    }

    private void join(String name, boolean op) {
        if (player(name) != null) { server.print(name + " is already online"); return; }
        class_3222 p = new class_3222(server, server.method_30002(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)), name));
        p.permissionLevel = op ? 4 : 0;
        // Every joining player starts at 0,64,0 with zero rotation, whereas a real server uses the
        // saved position or the world spawn.
        p.method_14251(server.method_30002(), 0, 64, 0, 0, 0);
        server.method_3760().method_14571().add(p);
        server.print(name + " joined the game");
    }

    private static Pokemon pokemon(String species) {
        Species s = new Species();
        s.setName(Character.toUpperCase(species.charAt(0)) + species.substring(1));
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(s);
        return pokemon;
    }

    private void runTasks() {
        for (Runnable task; (task = server.tasks.poll()) != null; ) guard(null, task::run);
    }

    // A syntax error goes to the player; anything else is recorded, traced to stderr and reported.
    private void guard(class_3222 p, Step step) {
        try {
            step.run();
        } catch (CommandSyntaxException e) {
            if (p != null) p.method_7353(class_2561.method_43470(e.getMessage()), false);
            else fail(null, e);
        } catch (Throwable t) {
            fail(p, t);
        }
    }

    private void fail(class_3222 p, Throwable t) {
        errors.add(t);
        t.printStackTrace();
        if (p != null) p.method_7353(class_2561.method_43470("An unexpected error occurred trying to execute that command"), false);
        else server.print("error: " + t);
    }
}
