package dev.silver.cobbleguilds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server in-process on a temporary folder, as the console does. Player names
 * differ between tests, since some mod state (drafts, prompts, home cooldowns) is per JVM.
 */
abstract class ServerTest {
    @TempDir Path dir;
    Main server;

    @BeforeEach void start() { server = new Main(dir); server.start(); }

    /**
     * Any error the server recorded fails the test after shutdown.
     */
    @AfterEach void stop() { server.stop(); assertEquals(List.of(), server.errors); }

    /**
     * Reuses the same folder, so saved data must load again.
     */
    void restart() { stop(); start(); }

    // Runs console lines and returns what they printed.
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(server.run(line));
        return out.toString();
    }

    GuildService svc() { return CobbleGuilds.service(); }

    Guild guild(String nameOrTag) { return svc().store.named(nameOrTag); }

    // The leader joins with enough money and creates a public guild through the create screen.
    Guild create(String leader, String name, String tag) {
        // $100000 is exactly the default creation price, and the guild stays public.
        run("join " + leader, leader + " money 100000", leader + " /guilds", leader + " click 6", leader + " click 10", leader + " say " + name,
                leader + " click 11", leader + " say " + tag, leader + " click 29");
        // Null when creation failed.
        return guild(name);
    }

    static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "missing «" + part + "» in:\n" + out);
    }
}
