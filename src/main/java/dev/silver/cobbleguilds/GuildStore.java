package dev.silver.cobbleguilds;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Every guild by id, open and archived (closed), kept in <world>/cobbleguilds/guilds.json.
 */
public final class GuildStore {
    private final Path root;
    /**
     * Insertion order is kept, so saves and lists follow load order, with new guilds at the end.
     */
    private final Map<String, Guild> guilds = new LinkedHashMap<>();

    public GuildStore(MinecraftServer server) {
        // The folder is created when missing. Failing to create it stops startup.
        try { root = Files.createDirectories(server.method_27050(class_5218.field_24188).resolve("cobbleguilds")); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        Path file = root.resolve("guilds.json");
        // No file means no guilds; an unreadable file fails startup instead of being overwritten.
        if (!Files.exists(file)) return;
        try {
            Guild[] loaded = GuildConfig.JSON.fromJson(Files.readString(file), Guild[].class);
            // A file holding only null yields no guilds. A repeated id keeps the last entry.
            if (loaded != null) for (Guild g : loaded) guilds.put(g.id, g);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    public Path root() { return root; }

    // Open and closed lists are computed from the flag, so a restore (closed = false) needs nothing here.
    public List<Guild> all() { return where(false); }

    public List<Guild> disbanded() { return where(true); }

    private List<Guild> where(boolean closed) {
        List<Guild> out = new ArrayList<>();
        // A new list each call, so callers may change it freely.
        for (Guild g : guilds.values()) if (g.closed == closed) out.add(g);
        return out;
    }

    public Guild byId(String id) { return guilds.get(id); }

    public Guild archived(String id) {
        Guild g = guilds.get(id);
        return g != null && g.closed ? g : null;
    }

    /**
     * The open guild whose name or tag equals text, ignoring case.
     */
    public Guild named(String text) {
        // Closed guilds never match. When one guild's name equals another's tag, the first in
        // store order wins.
        for (Guild g : guilds.values()) if (!g.closed && (g.name.equalsIgnoreCase(text) || g.tag.equalsIgnoreCase(text))) return g;
        return null;
    }

    public Guild member(UUID player) {
        // Closed guilds are searched too, since their members are kept.
        for (Guild g : guilds.values()) if (g.contains(player)) return g;
        return null;
    }

    /**
     * Replaces any guild with the same id and rewrites the whole file.
     */
    public void put(Guild g) { guilds.put(g.id, g); save(); }

    // Members, bank and chest stay for the archive screens.
    public void disband(Guild g, String auditLine) {
        g.closed = true;
        g.addAudit(auditLine);
        save();
    }

    public void deleteDisbanded(String id) {
        // An open or unknown id is ignored, and nothing is saved.
        if (archived(id) != null) { guilds.remove(id); save(); }
    }

    public int deleteAllDisbanded() {
        // Counted before removal, since the list is computed from the flags.
        int count = disbanded().size();
        guilds.values().removeIf(g -> g.closed);
        save();
        return count;
    }

    public void save() {
        // Every save rewrites the whole file. A failed write throws to the caller.
        try { Files.writeString(root.resolve("guilds.json"), GuildConfig.JSON.toJson(new ArrayList<>(guilds.values()))); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
