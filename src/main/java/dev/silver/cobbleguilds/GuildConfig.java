package dev.silver.cobbleguilds;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server settings in config/cobbleguilds.json; prices are decimal strings of CobbleDollars.
 */
public final class GuildConfig {
    /**
     * One Gson instance serves every file. HTML escaping is off, so characters such as < > & = are
     * written literally.
     */
    public static final Gson JSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Prices are strings so they can exceed a long. GuildMoney.amount parses them when used. Keys
     * missing from the file keep these initial values, because Gson builds the object through its
     * no-argument constructor.
     */
    public String guildCreatePrice = "100000", dailyFeePrice = "10000", timeZone = "system", bingoRewardItemId = "cobblemon:rare_candy", bingoRewardItemData = "";
    // Index = current chest rows - 1.
    public String[] chestUpgradePrices = {"50000", "100000", "250000", "500000", "1000000"};
    public int maxGuildMembers = 20, bingoRewardCount = 3, bingoLineExperience = 50, dailyQuestCount = 2, weeklyQuestCount = 1, guildHomeCooldownSeconds = 60, guildMemberUpgradeIncrement = 5;
    public long guildMemberUpgradeCost = 250_000L;
    public boolean dailyFee = true, chatSpyEnabled = true, questsEnabled = true, bingoEnabled = true, announcementsEnabled = true, guildHomesEnabled = true, upgradesEnabled = true, buffPurchasesEnabled = true;
    public Set<String> disabledBuffs = new LinkedHashSet<>();
    // Buff id to price; buffs missing here use their own default price.
    public Map<String, String> buffPrices = new LinkedHashMap<>();

    private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("cobbleguilds.json"); }

    /**
     * Writes the defaults when the file is absent.
     */
    public static GuildConfig load() {
        // An existing file is never rewritten on load, so new settings appear in it only after a
        // save.
        if (Files.exists(file())) return read();
        GuildConfig config = new GuildConfig();
        config.save();
        return config;
    }

    // A malformed or unreadable file throws with a message naming the file and the problem.
    private static GuildConfig read() {
        Path file = file();
        try {
            GuildConfig config = JSON.fromJson(Files.readString(file), GuildConfig.class);
            // Gson yields null for empty text, which is turned into an error here rather than a
            // null config.
            if (config == null) throw new JsonParseException("the file is empty");
            return config;
        } catch (IOException | RuntimeException e) {
            // I/O and parse errors both surface as IllegalStateException, so a bad file stops the
            // load.
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    public void save() {
        try {
            Files.writeString(file(), JSON.toJson(this));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Copies the file's values into this live object, which the service and menus hold on to.
     */
    public void reload() {
        // The file is read completely before any field changes, so a bad file leaves the live
        // settings untouched.
        GuildConfig fresh = read();
        try {
            // Copies every instance field, so new settings are covered without touching this
            // method. Static fields such as JSON are skipped.
            for (Field f : GuildConfig.class.getDeclaredFields()) if (!Modifier.isStatic(f.getModifiers())) f.set(this, f.get(fresh));
        } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
}
