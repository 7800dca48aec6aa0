/*
 * Loads quest templates from a JSON config file, writing the built-in daily and weekly catalog
 * when the file is absent, and passes the enabled templates to QuestCatalog. reload, which init
 * also runs, replaces the static current instance and then configures the catalog. save writes
 * this instance and reconfigures, so edits to entries take effect only after save is called. A
 * file that cannot be read or has no quests list fails with IllegalStateException naming the file,
 * and the file is left as it was.
 */
package dev.silver.cobbleguilds;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Quest templates in config/cobbleguilds-quests.json; the enabled ones feed QuestCatalog.
 */
public final class GuildQuestConfig {
    /**
     * Null until init or reload has run.
     */
    private static GuildQuestConfig current;
    public List<Entry> quests = new ArrayList<>();

    public static final class Entry {
        /**
         * Gson builds entries through the implicit no-arg constructor, so a field missing from the
         * JSON keeps the default shown here.
         */
        public String name, kind, cadence, qualifier = "", rewardItemId = "cobblemon:rare_candy", rewardItemData = "";
        public int target, minimum, candies, rewardCount;
        public boolean enabled = true;
    }

    public static GuildQuestConfig current() { return current; }

    public static void init() { reload(); }

    /**
     * Re-reads the file (writing the built-in catalog when it is absent) and configures QuestCatalog.
     */
    public static void reload() {
        Path file = file();
        GuildQuestConfig config;
        // With no file, the entries are copied from QuestCatalog's DAILY and WEEKLY lists and
        // written out, so the first run produces an editable copy.
        if (!Files.exists(file)) {
            config = new GuildQuestConfig();
            add(config, QuestCatalog.DAILY, "daily");
            add(config, QuestCatalog.WEEKLY, "weekly");
            config.write();
        } else try {
            config = GuildConfig.JSON.fromJson(Files.readString(file), GuildQuestConfig.class);
            // Gson returns null for empty input, and a file without a quests array would leave the
            // list null, so both cases are treated as unreadable.
            if (config == null || config.quests == null) throw new JsonParseException("no quests list");
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
        current = config;
        config.configure();
    }

    public void save() {
        write();
        configure();
    }

    private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("cobbleguilds-quests.json"); }

    private void write() {
        try {
            Files.writeString(file(), GuildConfig.JSON.toJson(this));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static void add(GuildQuestConfig config, List<QuestCatalog.Definition> definitions, String cadence) {
        for (QuestCatalog.Definition d : definitions) {
            Entry e = new Entry();
            e.name = d.name(); e.kind = d.kind(); e.cadence = cadence; e.qualifier = d.qualifier();
            e.target = d.target(); e.minimum = d.minimum(); e.candies = d.candies();
            e.rewardItemId = d.rewardItemId(); e.rewardItemData = d.rewardItemData(); e.rewardCount = d.rewardCount();
            config.quests.add(e);
        }
    }

    // Only enabled templates with a known cadence are handed on; QuestCatalog ignores an empty list.
    private void configure() {
        List<QuestCatalog.Definition> daily = new ArrayList<>(), weekly = new ArrayList<>();
        for (Entry e : quests) {
            // The cadence must be exactly "daily" or "weekly" in lower case; any other value,
            // "Daily" included, is dropped silently.
            List<QuestCatalog.Definition> target = "daily".equals(e.cadence) ? daily : "weekly".equals(e.cadence) ? weekly : null;
            if (e.enabled && target != null)
                target.add(new QuestCatalog.Definition(e.name, e.kind, e.qualifier, e.target, e.minimum, e.candies, e.rewardItemId, e.rewardItemData, e.rewardCount));
        }
        QuestCatalog.configure(daily, weekly);
    }
}
