/*
 * Runs the server-side guild rules: creating and joining guilds, invitations and applications, the
 * guild bank and chest upgrades, guild and alliance chat with admin chat spy, quests and bingo,
 * reward claims and the daily maintenance fee. Nearly every mutating command follows the same
 * pattern: look up the guild through the shared GuildStore, check rank permissions or admin
 * status, change the Guild object in memory, append an audit line, then call store.save(). Capture
 * events and bank deposits feed quest progress through contribute and contributeCapture, which
 * call complete when a quest reaches its target. onTick must be called every server tick; it
 * refreshes member names, regenerates quests when the day changes, and collects or warns about
 * fees. Time-based logic uses zone(), so the configured time zone decides when days and weeks roll
 * over.
 */
package dev.silver.cobbleguilds;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.WeekFields;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class GuildService {
    public final MinecraftServer server;
    public final GuildStore store;
    public final GuildConfig config;
    public final GuildMoney money;
    /**
     * UUIDs of admins who have chat spy switched on; loaded from spy.json at startup and rewritten
     * on every toggle.
     */
    private final Set<UUID> spy = new HashSet<>();
    /**
     * Server tick counter; onTick uses it to do its work only on every 20th call.
     */
    private int ticks;
    /**
     * Day string (ISO date) of the last quest refresh in onTick; it starts empty, so the first
     * qualifying tick always refreshes every open guild.
     */
    private String lastTickDay = "";

    /**
     * Config is loaded before the store, and the store is built before loadSpy because spy.json is
     * read from store.root(). Every stored guild then has its level reconciled, open guilds get
     * their quests generated or refreshed, and the result is saved once.
     */
    public GuildService(MinecraftServer server) {
        this.server = server;
        config = GuildConfig.load();
        GuildQuestConfig.init();
        store = new GuildStore(server);
        money = new GuildMoney(server);
        loadSpy();
        for (Guild g : store.all()) {
            GuildLevels.reconcile(g);
            if (!g.closed) ensureQuests(g);
        }
        store.save();
    }

    public static void tell(class_3222 p, String msg) {
        p.method_7353(class_2561.method_43470("§6[Guilds] §f" + msg), false);
    }

    /**
     * Returns null when the player belongs to no guild, which is why almost every command checks
     * this first.
     */
    public Guild mine(class_3222 p) { return store.member(p.method_5667()); }

    /**
     * A player is an admin if method_5687(4) passes, or if LuckPerms grants either the general
     * cobbleguilds.admin node or the specific node passed in; an unknown LuckPerms user gives
     * false.
     */
    public boolean isAdmin(class_3222 p, String node) {
        if (p.method_5687(4)) return true;
        try {
            // LuckPerms is reached only by reflection, so the mod runs without it: a missing class
            // or method throws ReflectiveOperationException or LinkageError, which is swallowed
            // and leads to false.
            Class<?> provider = Class.forName("net.luckperms.api.LuckPermsProvider");
            Object api = provider.getMethod("get").invoke(null);
            Object mgr = api.getClass().getMethod("getUserManager").invoke(api);
            Object user = mgr.getClass().getMethod("getUser", UUID.class).invoke(mgr, p.method_5667());
            if (user == null) return false;
            Object cached = user.getClass().getMethod("getCachedData").invoke(user);
            Object permissions = cached.getClass().getMethod("getPermissionData").invoke(cached);
            for (String permission : new String[]{"cobbleguilds.admin", node}) {
                Object tri = permissions.getClass().getMethod("checkPermission", String.class).invoke(permissions, permission);
                // checkPermission returns a tri-state value; only one whose string form is exactly
                // TRUE grants access, so UNDEFINED and FALSE both deny.
                if ("TRUE".equals(String.valueOf(tri))) return true;
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {}
        return false;
    }

    /**
     * The admin flag only counts when the player also holds cobbleguilds.admin.manage; otherwise
     * the guild's own rank permission decides.
     */
    public boolean authorized(class_3222 p, Guild g, String permission, boolean admin) {
        return (admin && isAdmin(p, "cobbleguilds.admin.manage")) || g.allowed(p.method_5667(), permission);
    }

    /**
     * Checks run in this order: not already in a guild, name and tag format, uniqueness, then
     * payment. Money is taken only after every check passes, and it is refunded if quest setup or
     * storing the guild throws.
     */
    public boolean create(class_3222 p, String name, String tag, String color, boolean publicGuild, String desc) {
        if (mine(p) != null) { tell(p, "Leave your current guild first."); return false; }
        // A name is 3 to 24 letters, digits, spaces, underscores or hyphens; a tag is 2 to 4
        // letters or digits, so "Ash_Team" with tag "AT1" passes, while tag "A" fails.
        if (!name.matches("[A-Za-z0-9 _-]{3,24}") || !tag.matches("[A-Za-z0-9]{2,4}")) {
            tell(p, "Name must be 3-24 characters; tag must be 2-4 letters/numbers.");
            return false;
        }
        // Names and tags share one namespace. A new name may not equal an open guild's tag, and a
        // new tag may not equal an open guild's name, ignoring case, in addition to the direct
        // store.named lookups.
        if (store.named(name) != null || store.named(tag) != null || store.all().stream().anyMatch(g -> !g.closed && (g.name.equalsIgnoreCase(tag) || g.tag.equalsIgnoreCase(name)))) {
            tell(p, "That name or tag is already in use.");
            return false;
        }
        // The price is debited first and refunded if the guild cannot be stored.
        BigInteger price = GuildMoney.amount(config.guildCreatePrice);
        if (!money.debit(p, price)) { tell(p, "Not enough CobbleDollars. Guild creation costs $" + price + "."); return false; }
        Guild g = Guild.fresh(p.method_5667(), name, tag, color, publicGuild, desc);
        g.memberNames.put(p.method_5845(), p.method_5477().getString());
        // Setting the fee day to today means the guild is first charged on the following day, not
        // on the night it is created.
        g.lastFeeDay = java.time.LocalDate.now(zone()).toString();
        g.addAudit(p.method_5477().getString() + " created guild");
        try {
            ensureQuests(g);
            store.put(g);
        } catch (RuntimeException e) {
            money.credit(p, price);
            tell(p, "Creation failed; your money was refunded.");
            CobbleGuilds.LOG.error("Guild creation failure", e);
            return false;
        }
        tell(p, "Created §e" + name + " §ffor $" + price + ".");
        return true;
    }

    /**
     * A public guild, or a private one that sent this player a moderator invitation, accepts the
     * player at once. Any other private guild records a pending application that accept later
     * resolves.
     */
    public void join(class_3222 p, String name) {
        Guild g = store.named(name);
        if (g == null) { tell(p, "Guild not found."); return; }
        if (mine(p) != null) { tell(p, "You already belong to a guild."); return; }
        String id = p.method_5845();
        if (g.banned.contains(id)) { tell(p, "You are banned from that guild."); return; }
        // The limit comes from g.capacity applied to the configured maximum, so a guild with 20
        // members and a capacity of 20 refuses the join.
        if (g.members.size() >= g.capacity(config.maxGuildMembers)) { tell(p, "This guild is full."); return; }
        if (!g.publicGuild && !g.invitations.contains(id)) {
            // Without a moderator invitation, joining a private guild becomes a pending application.
            g.ordinaryInvites.remove(id);
            g.pending.add(id);
            g.addAudit(p.method_5477().getString() + " applied");
            store.save();
            tell(p, "Your application to §e" + g.name + " §fwas submitted.");
            return;
        }
        // Joining clears this player's invitations, ordinary invites and applications in every
        // guild, so none of them can be accepted later.
        for (Guild other : store.all()) {
            other.invitations.remove(id);
            other.ordinaryInvites.remove(id);
            other.pending.remove(id);
        }
        g.pending.remove(id);
        g.ordinaryInvites.remove(id);
        g.members.put(id, g.defaultRank());
        g.memberNames.put(id, p.method_5477().getString());
        g.addAudit(p.method_5477().getString() + " joined");
        store.save();
        tell(p, "Joined guild §e" + g.name + "§f!");
    }

    /**
     * The target must not already be in a guild or be banned. Which invitation set is used depends
     * on the sender's manage_applications permission: only the invitations set lets join skip the
     * application step.
     */
    public void invite(class_3222 sender, class_3222 target) {
        Guild g = mine(sender);
        if (g == null) { tell(sender, "You are not in a guild."); return; }
        if (mine(target) != null) { tell(sender, "That player is already in a guild."); return; }
        if (g.banned.contains(target.method_5845())) { tell(sender, "This player is banned from your guild."); return; }
        // Invitations from members who manage applications let the target join directly.
        if (g.allowed(sender.method_5667(), "manage_applications")) g.invitations.add(target.method_5845());
        else g.ordinaryInvites.add(target.method_5845());
        store.save();
        tell(target, "§e" + sender.method_5477().getString() + " §finvited you to §e" + g.name + "§f. Open /guilds and choose Invitations to respond.");
        tell(sender, "Guild invitation sent.");
    }

    /**
     * Only a member of the moderator's own guild with manage_applications can approve, and only
     * for a player who has a pending application there.
     */
    public void accept(class_3222 moderator, class_3222 target) {
        Guild g = mine(moderator);
        if (g == null || !g.allowed(moderator.method_5667(), "manage_applications")) { tell(moderator, "You cannot manage applications."); return; }
        if (!g.pending.contains(target.method_5845())) { tell(moderator, "No pending application for this player."); return; }
        // Membership and capacity are checked again at approval time, since the player may have
        // joined elsewhere or the guild may have filled since applying.
        if (mine(target) != null || g.members.size() >= g.capacity(config.maxGuildMembers)) { tell(moderator, "The player cannot join."); return; }
        g.pending.remove(target.method_5845());
        g.members.put(target.method_5845(), g.defaultRank());
        g.memberNames.put(target.method_5845(), target.method_5477().getString());
        g.addAudit(moderator.method_5477().getString() + " approved " + target.method_5477().getString());
        store.save();
        tell(target, "Your application to " + g.name + " was accepted.");
        tell(moderator, "Application accepted.");
    }

    /**
     * The leader cannot leave, which keeps every guild with a leader; only the members entry is
     * removed here.
     */
    public void leave(class_3222 p) {
        Guild g = mine(p);
        if (g == null) { tell(p, "You are not in a guild."); return; }
        if (g.isLeader(p.method_5667())) { tell(p, "Transfer leadership or disband your guild first."); return; }
        g.members.remove(p.method_5845());
        g.addAudit(p.method_5477().getString() + " left");
        store.save();
        tell(p, "You left the guild.");
    }

    /**
     * The admin flag bypasses the leader check. store.disband keeps the guild and its assets as an
     * archive, which bankWithdraw can still reach for admins.
     */
    public void disband(class_3222 p, boolean admin, Guild g) {
        if (g == null) { tell(p, "Guild not found."); return; }
        if (!admin && !g.isLeader(p.method_5667())) { tell(p, "Only the guild leader can disband it."); return; }
        store.disband(g, p.method_5477().getString() + " disbanded guild. Remaining assets retained for archived admin access.");
        tell(p, "Guild permanently disbanded. Its history and remaining assets are retained for staff inspection only.");
    }

    /**
     * The player is debited first. If updating the bank, quest progress or saving throws, the bank
     * is restored to its earlier value and the player is refunded before the exception propagates.
     */
    public void bankDeposit(class_3222 p, BigInteger amount) {
        Guild g = mine(p);
        if (g == null) { tell(p, "You are not in a guild."); return; }
        // Amounts must be positive and fit in 256 bits, which bounds the size of the stored
        // decimal string.
        if (amount.signum() <= 0 || amount.bitLength() > 256) {
            tell(p, "Invalid deposit amount."); return;
        }
        if (!money.debit(p, amount)) {
            tell(p, "Invalid amount or insufficient CobbleDollars."); return;
        }
        BigInteger previous = g.funds();
        try {
            g.bank = previous.add(amount).toString();
            g.addAudit(p.method_5477().getString() + " deposited $" + amount);
            // Quest contribution is an int, so huge deposits are capped at Integer.MAX_VALUE; the
            // deposit quest logic then counts only the bank's growth, not this figure.
            contribute(g, p, "deposit", amount.min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue());
            store.save();
        } catch (RuntimeException ex) {
            // Roll back the guild bank and refund the player before rethrowing.
            g.bank = previous.toString();
            money.credit(p, amount);
            throw ex;
        }
        tell(p, "Deposited $" + amount + ". Guild bank: $" + g.bank);
    }

    /**
     * Works both for the player's own open guild and, for admins, for archived guilds passed in by
     * id.
     */
    public void bankWithdraw(class_3222 p, BigInteger amount, boolean admin, Guild g) {
        if (g == null) { tell(p, "Guild not found."); return; }
        // A closed guild is accepted only if it is the very object the store returns as the
        // archive for that id.
        if (g.closed && store.archived(g.id) != g) { tell(p, "Archived guild not found."); return; }
        // An admin holding cobbleguilds.admin.bank may withdraw from any guild, closed or not.
        // Everyone else needs bank_withdraw, or the manage-node admin override, and only on an
        // open guild.
        if (!((admin && isAdmin(p, "cobbleguilds.admin.bank")) || (!g.closed && authorized(p, g, "bank_withdraw", admin)))) {
            tell(p, "No bank withdrawal permission."); return;
        }
        BigInteger previous = g.funds();
        // The same bound as deposits applies, plus the balance must cover the amount; a bank of
        // 100 allows a withdrawal of 100 but not 101.
        if (amount.signum() <= 0 || amount.bitLength() > 256 || previous.compareTo(amount) < 0) {
            tell(p, "Insufficient guild funds."); return;
        }
        g.bank = previous.subtract(amount).toString();
        try {
            // Make the reduced guild bank durable before crediting the player,
            // so a failure in between never pays out the same money twice.
            store.save();
            money.credit(p, amount);
            g.addAudit(p.method_5477().getString() + " withdrew $" + amount);
            store.save();
        } catch (RuntimeException ex) {
            CobbleGuilds.LOG.error("Bank withdrawal reconciliation required for guild {}", g.id, ex);
            throw ex;
        }
        tell(p, "Withdrew $" + amount + ". Guild bank: $" + g.bank);
    }

    /**
     * The price is paid from the guild bank, not from the player, and the chest grows by one row
     * of 9 slots per upgrade, up to 6 rows.
     */
    public void upgradeChest(class_3222 p) {
        Guild g = mine(p);
        if (g == null || !g.allowed(p.method_5667(), "upgrade_chest")) { tell(p, "You cannot upgrade the guild chest."); return; }
        if (g.chestRows >= 6) { tell(p, "Guild chest is already at maximum size."); return; }
        // Prices are indexed by current rows minus one: a 3-row chest uses chestUpgradePrices[2]
        // and becomes 4 rows, or 36 slots.
        int tier = g.chestRows - 1;
        if (tier >= config.chestUpgradePrices.length) { tell(p, "Upgrade price is not configured."); return; }
        BigInteger cost = GuildMoney.amount(config.chestUpgradePrices[tier]);
        if (g.funds().compareTo(cost) < 0) { tell(p, "Guild bank needs $" + cost + " for this upgrade."); return; }
        g.bank = g.funds().subtract(cost).toString();
        g.chestRows++;
        g.addAudit(p.method_5477().getString() + " upgraded guild chest to " + g.chestRows * 9 + " slots");
        store.save();
        tell(p, "Guild chest upgraded to " + g.chestRows * 9 + " slots.");
    }


    /**
     * Only online players receive the message. Members get the plain line, and non-member admins
     * with spy enabled get a copy tagged GuildSpy.
     */
    public void sendGuildChat(class_3222 p, String message) {
        Guild g = mine(p);
        if (g == null) { tell(p, "You are not in a guild."); return; }
        // Strip Minecraft formatting codes so a message cannot spoof
        // an admin or alter the rest of the line.
        String plain = message.replace('§', ' ').trim();
        if (plain.isEmpty()) return;
        String line = g.color + "[" + g.tag + "] §f" + p.method_5477().getString() + ": " + plain;
        // isAdmin is checked again for each spying recipient on every message, so an admin who
        // loses the permission stops receiving copies even while still in the spy set.
        for (class_3222 recipient : server.method_3760().method_14571()) {
            if (g.contains(recipient.method_5667())) {
                recipient.method_7353(class_2561.method_43470(line), false);
            } else if (config.chatSpyEnabled
                    && spy.contains(recipient.method_5667())
                    && isAdmin(recipient, "cobbleguilds.admin.chatspy")) {
                // Admins with chat spy enabled see guild chat of guilds they are not in.
                recipient.method_7353(class_2561.method_43470("§8[GuildSpy] "
                        + g.color + "[" + g.tag + "] §f"
                        + p.method_5477().getString() + ": " + plain), false);
            }
        }
    }

    /**
     * Toggling requires chat spy to be enabled in config and the chatspy admin node. The new state
     * is saved to spy.json straight away, so it persists across restarts.
     */
    public void chatSpy(class_3222 p) {
        if (!config.chatSpyEnabled || !isAdmin(p, "cobbleguilds.admin.chatspy")) {
            tell(p, "You do not have Chat Spy permission.");
            return;
        }
        boolean enabled;
        if (spy.contains(p.method_5667())) {
            spy.remove(p.method_5667());
            enabled = false;
        } else {
            spy.add(p.method_5667());
            enabled = true;
        }
        saveSpy();
        // The saved JSON holds only UUIDs; log each toggle with the player's name
        // so spy use stays accountable.
        CobbleGuilds.LOG.info("[GuildSpy] {} ({}) {} spy", p.method_7334().getName(), p.method_5667(), enabled ? "enabled" : "disabled");
        tell(p, enabled ? "Guild Chat Spy enabled. You can now monitor guild conversations."
                : "Guild Chat Spy disabled. You will no longer receive guild messages.");
    }

    /**
     * Missing files leave spy empty. Entries that are not valid UUIDs are skipped one by one, and
     * any other read or parse error is logged instead of stopping server start.
     */
    private void loadSpy() {
        try {
            Path path = store.root().resolve("spy.json");
            if (Files.exists(path)) {
                String[] entries = GuildConfig.JSON.fromJson(Files.readString(path), String[].class);
                if (entries != null) for (String s : entries) try { spy.add(UUID.fromString(s)); } catch (IllegalArgumentException ignored) {}
            }
        } catch (Exception e) { CobbleGuilds.LOG.warn("Failed to load ChatSpy settings", e); }
    }

    /**
     * The whole set is rewritten each time; a write failure is only logged, so the in-memory
     * toggle still applies until restart.
     */
    private void saveSpy() {
        try { Files.writeString(store.root().resolve("spy.json"), GuildConfig.JSON.toJson(spy.stream().map(UUID::toString).toList())); }
        catch (Exception e) { CobbleGuilds.LOG.warn("Failed to save ChatSpy settings", e); }
    }

    /**
     * Quest generation is delegated to QuestCatalog.refresh, with the current day and ISO week as
     * keys and the next local midnight and next Monday midnight as expiry times. Stale quests are
     * then removed.
     */
    public void ensureQuests(Guild g) {
        if (!config.questsEnabled || g.closed) return;
        ZonedDateTime now = ZonedDateTime.now(zone());
        String day = now.toLocalDate().toString();
        // Builds the same week key format as currentWeek: the ISO week-based year, "-W", then the
        // unpadded week number.
        String week = now.get(WeekFields.ISO.weekBasedYear()) + "-W" + now.get(WeekFields.ISO.weekOfWeekBasedYear());
        long dailyEnd = now.toLocalDate().plusDays(1).atStartOfDay(zone()).toInstant().toEpochMilli();
        // ISO day values run from Monday as 1 to Sunday as 7, so 8 minus the value lands on the
        // next Monday: a Monday adds 7 days and a Sunday adds 1.
        long weeklyEnd = now.toLocalDate().plusDays(8 - now.getDayOfWeek().getValue()).atStartOfDay(zone()).toInstant().toEpochMilli();
        QuestCatalog.refresh(g, day, week, dailyEnd, weeklyEnd, config.bingoEnabled,
                config.bingoRewardItemId, config.bingoRewardItemData, config.bingoRewardCount,
                config.dailyQuestCount, config.weeklyQuestCount);
        // Unfinished quests are dropped 48 hours (172,800,000 ms) after expiry, and completed ones
        // 7 days (604,800,000 ms) after, which leaves a week to claim rewards.
        g.quests.entrySet().removeIf(e -> !e.getValue().completed && e.getValue().expiresAt < System.currentTimeMillis() - 172_800_000L);
        g.quests.entrySet().removeIf(e -> e.getValue().completed && e.getValue().expiresAt < System.currentTimeMillis() - 604_800_000L);
    }

    /**
     * Entry point for a capture event; players without a guild are ignored.
     */
    public void captured(class_3222 p, String species, boolean shiny, String primaryType, String secondaryType) {
        Guild g = mine(p);
        if (g == null) return;
        contributeCapture(g, p, species, shiny, primaryType, secondaryType);
    }

    /**
     * Capture totals and capture achievements update even with quests disabled. When quests are
     * on, each active, unfinished quest whose kind matches the capture gains one point for this
     * player.
     */
    public void contributeCapture(Guild g, class_3222 player, String species, boolean shiny, String primaryType, String secondaryType) {
        if (g.closed || !g.contains(player.method_5667())) return;
        // Lifetime and weekly capture totals are guild history, counted
        // whether or not quests are enabled.
        g.totalCaptures++;
        String period = currentWeek();
        // The weekly counter resets when the ISO week key changes, so the first capture of a new
        // week sets weeklyCaptures to 1.
        if (!period.equals(g.weeklyCapturePeriod)) {
            g.weeklyCapturePeriod = period;
            g.weeklyCaptures = 0;
        }
        g.weeklyCaptures++;
        // achievements.add returns true only the first time, so each achievement is audited once
        // even though the threshold checks repeat on every later capture.
        if (g.totalCaptures >= 100 && g.achievements.add("First 100 Captures"))
            g.addAudit("Achievement unlocked: First 100 Captures");
        if (g.totalCaptures >= 1_000 && g.achievements.add("Pokémon Collectors"))
            g.addAudit("Achievement unlocked: Pokémon Collectors");
        if (g.totalCaptures >= 10_000 && g.achievements.add("Capture Legends"))
            g.addAudit("Achievement unlocked: Capture Legends");
        if (!config.questsEnabled) { store.save(); return; }
        ensureQuests(g);
        long now = System.currentTimeMillis();
        for (Guild.Quest q : g.quests.values()) {
            // Quests that are complete, expired or already at target are skipped, so progress
            // never rises past the point where complete was called.
            if (q.completed || q.expiresAt <= now || q.progress() >= q.target) continue;
            boolean accepted = switch (q.kind == null ? "" : q.kind) {
                case "capture" -> true;
                case "shiny_capture" -> shiny;
                case "type_capture" -> q.qualifier != null && (q.qualifier.equals(primaryType) || q.qualifier.equals(secondaryType));
                case "species_capture" -> q.qualifier != null && q.qualifier.equals(species);
                // A unique capture counts only when the species is new to the quest's set;
                // catching the same species twice adds one point, not two.
                case "unique_capture" -> q.uniqueSpecies != null && q.uniqueSpecies.add(species);
                default -> false;
            };
            if (!accepted) continue;
            int old = q.amount(player.method_5667());
            // The count is clamped at Integer.MAX_VALUE so repeated contributions cannot wrap to a
            // negative number.
            q.contributions.put(player.method_5845(), Math.min(Integer.MAX_VALUE, old + 1));
            if (q.progress() >= q.target) complete(g, q);
        }
        store.save();
    }

    /**
     * Adds non-capture progress to matching active quests of the given kind. Closed guilds,
     * non-members, non-positive amounts and disabled quests are ignored, and the store is saved
     * only when some quest changed.
     */
    public void contribute(Guild g, class_3222 player, String kind, int amount) {
        if (g == null || g.closed || !config.questsEnabled || amount <= 0 || !g.contains(player.method_5667())) return;
        ensureQuests(g);
        long now = System.currentTimeMillis();
        boolean changed = false;
        for (Guild.Quest q : g.quests.values()) {
            if (q.completed || q.expiresAt <= now || !kind.equals(q.kind) || q.progress() >= q.target) continue;
            int effective = amount;
            if ("deposit".equals(kind)) {
                // Only growth beyond the highest bank balance seen for this quest counts.
                BigInteger highest;
                try { highest = new BigInteger(q.highestBankFunds); } catch (RuntimeException ignored) { highest = BigInteger.ZERO; }
                BigInteger current = g.funds();
                if (current.compareTo(highest) <= 0) continue;
                // With a recorded high of 500 and a bank of 700 after a deposit, 200 counts and
                // the high becomes 700; withdrawing down to 300 and depositing 300 again reaches
                // only 600, so nothing counts.
                effective = current.subtract(highest).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
                q.highestBankFunds = current.toString();
            }
            int old = q.amount(player.method_5667());
            // The sum is done in long before clamping, so old plus effective near the int limit
            // caps at Integer.MAX_VALUE instead of overflowing.
            q.contributions.put(player.method_5845(), (int) Math.min(Integer.MAX_VALUE, (long) old + effective));
            changed = true;
            if (q.progress() >= q.target) complete(g, q);
        }
        if (changed) store.save();
    }

    /**
     * Marks the quest done, updates completion achievements and guild XP, advances the daily
     * streak for day- quests, tells online members, and for bingo- quests awards any newly
     * finished board lines.
     */
    private void complete(Guild g, Guild.Quest q) {
        q.completed = true;
        g.questsCompleted++;
        if (g.questsCompleted >= 10 && g.achievements.add("Quest Adventurers")) g.addAudit("Achievement unlocked: Quest Adventurers");
        if (g.questsCompleted >= 100 && g.achievements.add("Quest Masters")) g.addAudit("Achievement unlocked: Quest Masters");
        GuildLevels.grant(g, GuildLevels.questReward(q.kind, q.target));
        // The daily quest streak advances at most once per calendar day;
        // a missed day resets it to 1 at the next daily completion.
        if (q.id.startsWith("day-") && !java.time.LocalDate.now(zone()).toString().equals(g.lastCompletedDailyQuestDay)) {
            java.time.LocalDate today = java.time.LocalDate.now(zone());
            boolean consecutive;
            // A missing or unparseable last day counts as not consecutive, so a guild's first
            // daily completion starts the streak at 1.
            try { consecutive = java.time.LocalDate.parse(g.lastCompletedDailyQuestDay).plusDays(1).equals(today); } catch (Exception e) { consecutive = false; }
            g.questStreak = consecutive ? g.questStreak + 1 : 1;
            g.lastCompletedDailyQuestDay = today.toString();
        }
        for (class_3222 member : server.method_3760().method_14571()) {
            if (g.contains(member.method_5667())) tell(member, "Your guild completed " + q.name + "! Claim rewards with /guild quest claim.");
        }
        g.addAudit("Completed quest " + q.id);
        if (q.id.startsWith("bingo-")) {
            // Grant experience once for each newly completed row, column or
            // diagonal of the 3x3 Bingo board.
            String prefix = q.id.substring(0, q.id.lastIndexOf('-') + 1);
            // Tiles 0 to 8 fill the board row by row; the first three triples are rows, the next
            // three columns and the last two diagonals, and each tile's quest id is the prefix
            // plus its number.
            int[][] lines = {{0,1,2},{3,4,5},{6,7,8},{0,3,6},{1,4,7},{2,5,8},{0,4,8},{2,4,6}};
            for (int i = 0; i < lines.length; i++) {
                boolean line = true;
                for (int tile : lines[i]) {
                    Guild.Quest slot = g.quests.get(prefix + tile);
                    if (slot == null || !slot.completed) { line = false; break; }
                }
                // The completed-line key includes the board prefix, so each line pays only once
                // per board, and an earlier board's lines never block a new one.
                if (line && g.completedBingoLines.add(prefix + "line-" + i)) {
                    // Configured line XP is clamped to between 0 and 150, so a setting of 500
                    // awards 150.
                    int xp = Math.min(150, Math.max(0, config.bingoLineExperience));
                    GuildLevels.grant(g, xp);
                    g.addAudit("Completed weekly Bingo line " + i);
                    for (class_3222 member : server.method_3760().method_14571())
                        if (g.contains(member.method_5667())) tell(member, "Bingo! Your guild completed a row for " + xp + " XP.");
                }
            }
        }
    }

    /** Apply the current quest item configuration only to unclaimed rewards. */
    public int syncConfiguredRewards() {
        // Bingo quests take the bingo reward from config; other quests take the first enabled
        // template whose name matches, ignoring case. Returns how many quests actually changed,
        // and saves only when that count is non-zero.
        int changes = 0;
        List<GuildQuestConfig.Entry> templates = GuildQuestConfig.current().quests;
        long now = System.currentTimeMillis();
        for (Guild guild : store.all()) {
            for (Guild.Quest quest : guild.quests.values()) {
                // Expired quests and quests with any claim keep their stored reward.
                if (quest.expiresAt <= now || !quest.claimed.isEmpty()) continue;
                String newItemId = null;
                String newItemData = null;
                int newCount = 0;
                if (quest.id.startsWith("bingo-")) {
                    newItemId = config.bingoRewardItemId;
                    newItemData = config.bingoRewardItemData;
                    newCount = config.bingoRewardCount;
                } else {
                    for (GuildQuestConfig.Entry template : templates) {
                        if (template.enabled && template.name.equalsIgnoreCase(quest.name)) {
                            newItemId = template.rewardItemId;
                            newItemData = template.rewardItemData;
                            newCount = template.rewardCount;
                            break;
                        }
                    }
                }
                // A quest with no matching enabled template, or a configured count below 1, keeps
                // its current reward.
                if (newItemId == null || newCount < 1) continue;
                // Keep the stored reward when the configured one cannot be decoded,
                // e.g. because its mod is missing.
                try {
                    GuildRewardCodec.decode(server.method_30611(), newItemData, newItemId, newCount);
                } catch (Exception ex) {
                    CobbleGuilds.LOG.warn("Cannot apply configured reward for quest {}", quest.id, ex);
                    continue;
                }
                // Only real differences count, so running the sync twice in a row reports 0 the
                // second time.
                if (!Objects.equals(quest.rewardItemId, newItemId)
                        || !Objects.equals(quest.rewardItemData, newItemData)
                        || quest.rewardCount != newCount) {
                    quest.rewardItemId = newItemId;
                    quest.rewardItemData = newItemData;
                    quest.rewardCount = newCount;
                    changes++;
                }
            }
        }
        if (changes > 0) store.save();
        return changes;
    }

    /** Carry a quest rename to already-generated, unclaimed and unexpired quests. */
    public void renameUnclaimedQuest(String previous, String newName) {
        // Matches names ignoring case but writes the new name exactly. Bingo quests are excluded,
        // and quests anyone has claimed or that have already expired keep their old name.
        if (previous.equals(newName)) return;
        boolean changed = false;
        for (Guild guild : store.all()) {
            for (Guild.Quest quest : guild.quests.values()) {
                if (!quest.id.startsWith("bingo-") && quest.claimed.isEmpty()
                        && quest.expiresAt > System.currentTimeMillis()
                        && quest.name.equalsIgnoreCase(previous)) {
                    quest.name = newName;
                    changed = true;
                }
            }
        }
        if (changed) store.save();
    }

    public void listQuests(class_3222 p) {
        Guild g = mine(p);
        if (g == null) { tell(p, "You are not in a guild."); return; }
        ensureQuests(g);
        tell(p, "Guild Quests (no HUD):");
        for (Guild.Quest q : g.quests.values()) {
            // Shown quests are those that are completed or still unexpired, minus completed ones
            // this player has already claimed.
            if ((q.completed || q.expiresAt >= System.currentTimeMillis()) && (!q.completed || !q.claimed.contains(p.method_5845())))
                tell(p, q.name + " [" + q.progress() + "/" + q.target + "] Yours: " + q.amount(p.method_5667()) + "/" + q.minimum + " | " + (q.completed ? "Completed" : "In Progress"));
        }
    }

    /**
     * Pays every quest the player is eligible for, in the map's iteration order, and stops at the
     * first reward that cannot be decoded, does not fit or is not delivered; quests paid before
     * that point stay claimed.
     */
    public void claim(class_3222 p) {
        Guild g = mine(p);
        if (g == null) { tell(p, "You are not in a guild."); return; }
        boolean paid = false;
        for (Guild.Quest q : g.quests.values()) {
            if (!q.eligible(p.method_5667())) continue;
            class_1799 reward;
            try {
                // Stored reward counts below 1 fall back to the candies value, with a minimum of
                // 1.
                reward = GuildRewardCodec.decode(server.method_30611(), q.rewardItemData, q.rewardItemId,
                        q.rewardCount > 0 ? q.rewardCount : Math.max(1, q.candies));
            } catch (RuntimeException ex) {
                tell(p, "Quest reward is invalid or its mod is missing. Your reward remains unclaimed.");
                CobbleGuilds.LOG.warn("Invalid quest reward for guild {} quest {}", g.id, q.id, ex);
                // The claim stops at the first bad reward, so later rewards are not paid ahead of
                // it.
                return;
            }
            String rewardName = reward.method_7964().getString();
            int quantity = reward.method_7947();
            // Space is checked before insertion, and the claim is recorded only after method_7394
            // reports success, so a failed delivery leaves the reward claimable.
            if (!canFit(p, reward)) { tell(p, "Make room in your inventory before claiming rewards."); return; }
            if (!p.method_31548().method_7394(reward)) { tell(p, "Reward delivery failed; claim was NOT consumed."); return; }
            // The claim is saved straight away, before the bonus is credited, so a later failure
            // cannot lead to this quest being paid again.
            q.claimed.add(p.method_5845()); store.save();
            // The top three contributors receive the quest's configured money bonus.
            List<Map.Entry<String, Integer>> rank = q.contributions.entrySet().stream()
                    .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue())).toList();
            // Contributors are ranked by amount, highest first; a sorted stream is stable, so
            // equal amounts keep the map's iteration order. A player outside the first three, or
            // absent from contributions, gets no bonus.
            int place = -1;
            for (int i = 0; i < rank.size(); i++) if (rank.get(i).getKey().equals(p.method_5845())) { place = i; break; }
            int bonus = place == 0 ? q.extraMoneyForFirst : place == 1 ? q.extraMoneyForSecond
                    : place == 2 ? q.extraMoneyForThird : 0;
            if (bonus > 0) money.credit(p, BigInteger.valueOf(bonus));
            tell(p, "Claimed " + quantity + "x " + rewardName + (bonus > 0 ? " and $" + bonus + " top contributor bonus" : "") + " for " + q.name + "!");
            paid = true;
        }
        if (!paid) tell(p, "No unclaimed quest rewards available.");
    }

    /**
     * Adds up the room the main slots offer for the reward until it covers the reward's count.
     */
    private static boolean canFit(class_3222 p, class_1799 reward) {
        int capacity = 0;
        // Only the 36 main slots count: insertStack never fills armour or off-hand slots.
        for (int i = 0; i < 36; i++) {
            class_1799 existing = p.method_31548().method_5438(i);
            // An empty slot offers a full stack, by the reward's method_7914 limit. A matching
            // stack offers the gap below the lower of its own limit and the inventory's
            // method_5444 limit.
            if (existing.method_7960()) capacity += reward.method_7914();
            else if (class_1799.method_31577(existing, reward))
                capacity += Math.max(0, Math.min(existing.method_7914(),
                        p.method_31548().method_5444()) - existing.method_7947());
            // Example: 10 items with a stack size of 64, where slot 0 holds 60 of them, gives 4
            // room; an empty slot 1 then adds 64, and the method returns true.
            if (capacity >= reward.method_7947()) return true;
        }
        return false;
    }

    /**
     * Work happens once every 20 ticks. Each call refreshes online members' names, regenerates
     * quests once per new day, and then either collects the daily fee or broadcasts the
     * pre-midnight warnings.
     */
    public void onTick() {
        if (++ticks % 20 != 0) return;
        for (class_3222 online : server.method_3760().method_14571()) {
            Guild guild = mine(online);
            if (guild != null && guild.memberNames != null)
                guild.memberNames.put(online.method_5845(), online.method_7334().getName());
        }
        ZonedDateTime now = ZonedDateTime.now(zone());
        String day = now.toLocalDate().toString();
        if (!day.equals(lastTickDay)) {
            lastTickDay = day;
            for (Guild g : store.all()) if (!g.closed) ensureQuests(g);
            store.save();
        }
        if (!config.dailyFee) return;
        java.time.LocalTime local = now.toLocalTime();
        // Minutes left until midnight in the configured zone; at 23:50 this is 1440 - 1430 = 10.
        int minutesToMidnight = 1440 - (local.getHour() * 60 + local.getMinute());

        // Fees are due on the first tick of a new day for any open guild that has not yet paid
        // that day; a lastFeeDay of today or later (a waived fee) counts as paid. ISO dates
        // compare as strings.
        if (store.all().stream().anyMatch(g -> !g.closed && day.compareTo(g.lastFeeDay) > 0)) {
            // The loop runs over a copy of store.all(), so any change store.disband makes to that
            // collection does not disturb the iteration.
            boolean anyClosed = false;
            BigInteger fee = GuildMoney.amount(config.dailyFeePrice);
            for (Guild g : List.copyOf(store.all())) {
                if (g.closed || day.compareTo(g.lastFeeDay) <= 0) continue;
                // Marking the day before charging means each guild is handled once per day,
                // whether it pays or is disbanded.
                g.lastFeeDay = day;
                if (g.funds().compareTo(fee) >= 0) {
                    g.bank = g.funds().subtract(fee).toString();
                    g.addAudit("Gholdengo collected daily fee $" + fee);
                } else {
                    // A bank smaller than the fee, even by 1, disbands the guild and archives what
                    // remains.
                    store.disband(g, "Gholdengo disbanded guild for nonpayment; remaining assets archived");
                    anyClosed = true;
                }
            }
            store.save();
            if (anyClosed) {
                server.method_3760().method_43514(class_2561.method_43470("§6Gholdengo has finished collecting the daily guild maintenance fees! All guilds that failed to pay have now been disbanded."), false);
            } else {
                server.method_3760().method_43514(class_2561.method_43470("§6Gholdengo has finished collecting the daily guild maintenance fees! All active guilds have paid."), false);
            }
        } else if (minutesToMidnight == 10 || minutesToMidnight == 5 || minutesToMidnight == 1) {
            // Because onTick runs several times within one minute, the day-plus-minute marker
            // makes each of the 10, 5 and 1 minute warnings broadcast only once.
            String marker = day + ":" + minutesToMidnight;
            if (!marker.equals(lastWarning)) {
                lastWarning = marker;
                server.method_3760().method_43514(class_2561.method_43470("§6Gholdengo is about to come around to collect the daily guild maintenance fees! Make sure you have the exact amount of CobbleDollars ready! (" + minutesToMidnight + " min remaining)"), false);
            }
        }
    }

    /**
     * Last warning broadcast, as day:minutes; starts empty so the first warning always goes out.
     */
    private String lastWarning = "";

    /**
     * Same key format as ensureQuests; contributeCapture compares it with weeklyCapturePeriod to
     * reset the weekly count.
     */
    public String currentWeek() {
        ZonedDateTime now = ZonedDateTime.now(zone());
        return now.get(WeekFields.ISO.weekBasedYear()) + "-W" + now.get(WeekFields.ISO.weekOfWeekBasedYear());
    }

    /**
     * Reaches online members of the sender's guild and of open guilds whose alliance is mutual. A
     * spying admin gets the GuildSpy-Alliance copy instead of the plain line, even if they are
     * also a recipient.
     */
    public void sendAllianceChat(class_3222 p, String message) {
        Guild g = mine(p);
        if (g == null) { tell(p, "You are not in a guild."); return; }
        String content = message.replace('§', ' ').trim();
        if (content.isBlank()) return;
        String line = "§b[Alliance] " + g.color + "[" + g.tag + "] §f" + p.method_5477().getString() + ": " + content;
        Set<UUID> recipients = new HashSet<>();
        for (class_3222 online : server.method_3760().method_14571()) {
            if (g.contains(online.method_5667())) {
                recipients.add(online.method_5667());
                continue;
            }
            // Only mutual alliances with open guilds receive the message.
            for (String id : g.allies) {
                Guild ally = store.byId(id);
                if (ally != null && !ally.closed && ally.allies.contains(g.id) && ally.contains(online.method_5667())) {
                    recipients.add(online.method_5667());
                    break;
                }
            }
        }
        // Each online player receives at most one copy, because the spy branch and the recipient
        // branch are exclusive.
        for (class_3222 online : server.method_3760().method_14571()) {
            if (config.chatSpyEnabled && spy.contains(online.method_5667()) && isAdmin(online, "cobbleguilds.admin.chatspy")) {
                online.method_7353(class_2561.method_43470("§8[GuildSpy-Alliance] " + line), false);
            } else if (recipients.contains(online.method_5667())) {
                online.method_7353(class_2561.method_43470(line), false);
            }
        }
    }

    /**
     * "system", in any case, picks the server default. A zone id that ZoneId.of rejects also falls
     * back to the default, so a bad config value never stops time handling.
     */
    public ZoneId zone() { try { return "system".equalsIgnoreCase(config.timeZone) ? ZoneId.systemDefault() : ZoneId.of(config.timeZone); } catch (Exception e) { return ZoneId.systemDefault(); } }
}
