package dev.silver.cobbleguilds;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * One 54-slot inventory per guild id (an upgrade only shows more rows), kept in chests.json
 * under the store root.
 */
public final class GuildChest {

    // A saved non-empty slot; data is the stack's SNBT from GuildRewardCodec.
    record Saved(int slot, String id, int count, String data) {}

    private final MinecraftServer server;
    private final GuildStore store;
    private final Path file;
    /**
     * Keyed by guild id. Changes live only in memory until the next saveAll.
     */
    private final Map<String, class_1277> chests = new HashMap<>();

    public GuildChest(MinecraftServer server, GuildStore store) {
        this.server = server;
        this.store = store;
        file = store.root().resolve("chests.json");
        // Without the file, every chest starts empty.
        if (!Files.exists(file)) return;
        Map<String, List<Saved>> saved;
        try { saved = GuildConfig.JSON.fromJson(Files.readString(file), new TypeToken<Map<String, List<Saved>>>() {}.getType()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        saved.forEach((id, slots) -> {
            // Always 54 slots, whatever chestRows is, so rows can grow without moving stacks.
            class_1277 inv = chests.computeIfAbsent(id, k -> new class_1277(54));
            for (Saved s : slots) {
                // A stack that cannot be decoded (e.g. its mod is gone) is skipped.
                try { inv.method_5447(s.slot(), GuildRewardCodec.decode(server.method_30611(), s.data(), s.id(), s.count())); }
                catch (RuntimeException e) { CobbleGuilds.LOG.warn("Skipped chest slot {} ({}) of guild {}", s.slot(), s.id(), id, e); }
            }
        });
    }

    /**
     * Creates an empty chest on first use. It reaches the file only at the next saveAll.
     */
    class_1277 inventory(Guild g) { return chests.computeIfAbsent(g.id, k -> new class_1277(54)); }

    // Writes the chests of the guilds the store still holds, so a deleted archive's chest is dropped.
    public void saveAll() {
        Map<String, List<Saved>> out = new LinkedHashMap<>();
        try {
            chests.forEach((id, inv) -> {
                // An id the store no longer holds is left out, which drops its chest from the
                // file.
                if (store.byId(id) == null) return;
                List<Saved> slots = new ArrayList<>();
                // Only non-empty slots are written, each with its index, so gaps come back in
                // place on load.
                for (int i = 0; i < inv.method_5439(); i++) {
                    class_1799 stack = inv.method_5438(i);
                    if (!stack.method_7960()) slots.add(new Saved(i, class_7923.field_41178.method_10221(stack.method_7909()).toString(), stack.method_7947(), GuildRewardCodec.encode(stack, server.method_30611())));
                }
                out.put(id, slots);
            });
            // Any failure while encoding a stack aborts before this write, so the previous file
            // stays as it was.
            Files.writeString(file, GuildConfig.JSON.toJson(out));
        } catch (Exception e) {
            // Logged rather than thrown, so the store is still saved after this at shutdown.
            CobbleGuilds.LOG.error("Failed to save guild chests", e);
        }
    }
}
