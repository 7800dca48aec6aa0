/*
 * Holds the full mutable state of one guild as public fields with defaults, plus nested Rank,
 * Quest and Effect types. It also holds the membership, permission, capacity and funds rules that
 * read those fields. Members maps player UUID strings to rank keys, and ranks maps those keys to
 * Rank objects, so permission checks go from membership to leadership to the rank's permission
 * set. A closed guild reports no members, so every permission check on it fails.
 */
package dev.silver.cobbleguilds;

import java.math.BigInteger;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Guild {

    /**
     * The bank balance is stored as a decimal string with no size limit and is read through
     * funds(); the empty-string fields stand for "not set".
     */
    public String id = UUID.randomUUID().toString(), name = "Guild", tag = "GLD", color = "§7", description = "", icon = "minecraft:name_tag", leader = "", bank = "0", lastFeeDay = "", lastWarned = "", pendingLeader = "", homeWorld = "", announcement = "", lastQuestDay = "", lastQuestWeek = "", lastCompletedDailyQuestDay = "", weeklyCapturePeriod = "";

    public boolean publicGuild = true, closed = false;

    public int chestRows = 1, level = 1, memberSlotsBonus = 0, xpCurveVersion = 0, questStreak = 0, questsCompleted = 0;
    public long experience = 0L, leadershipTokenExpiresAt = 0L, totalCaptures = 0L, weeklyCaptures = 0L;

    public double homeX, homeY, homeZ;
    public float homeYaw, homePitch;

    /**
     * Keys of members are UUID strings, as fresh() stores the creator; values are keys into ranks.
     */
    public Map<String, String> members = new LinkedHashMap<>(), memberNames = new LinkedHashMap<>(), banReasons = new LinkedHashMap<>();
    public Map<String, Rank> ranks = new LinkedHashMap<>();
    public Map<String, Effect> effects = new LinkedHashMap<>();
    public Map<String, Quest> quests = new LinkedHashMap<>();

    public Set<String> pending = new LinkedHashSet<>(), banned = new LinkedHashSet<>(), invitations = new LinkedHashSet<>(), ordinaryInvites = new LinkedHashSet<>(), achievements = new LinkedHashSet<>(), allies = new LinkedHashSet<>(), incomingAlliances = new LinkedHashSet<>(), completedBingoLines = new LinkedHashSet<>();
    public List<String> audit = new ArrayList<>();

    /**
     * The creator becomes the only member, under the "leader" rank; "member" is the single default
     * rank. A leader priority of Integer.MAX_VALUE means no rank can outrank it. A guild built
     * this way gets xpCurveVersion 1, while the field default is 0.
     */
    public static Guild fresh(UUID creator, String name, String tag, String color, boolean publicGuild, String description) {
        Guild guild = new Guild();
        guild.name = name;
        guild.tag = tag;
        guild.color = color;
        guild.xpCurveVersion = 1;
        guild.publicGuild = publicGuild;
        guild.description = description;
        guild.leader = creator.toString();
        guild.members.put(guild.leader, "leader");
        guild.ranks.put("leader", new Rank("Leader", Integer.MAX_VALUE, false));
        guild.ranks.put("member", new Rank("Member", 0, true));
        return guild;
    }

    public static final class Rank {
        public String name;
        public int priority;
        public boolean isDefault;
        public Set<String> permissions = new LinkedHashSet<>();

        public Rank(String name, int priority, boolean isDefault) {
            this.name = name;
            this.priority = priority;
            this.isDefault = isDefault;
        }

    }

    public static final class Quest {
        public String id, name, rewardItemId = "cobblemon:rare_candy", rewardItemData = "", kind = "capture", qualifier = "", highestBankFunds = "0";
        public int target, minimum, candies, rewardCount = 0, extraMoneyForFirst = 10_000, extraMoneyForSecond = 5_000, extraMoneyForThird = 3_000;
        public long expiresAt;
        public boolean completed;
        public Map<String, Integer> contributions = new LinkedHashMap<>();
        public Set<String> claimed = new LinkedHashSet<>(), uniqueSpecies = new LinkedHashSet<>();

        public Quest(String id, String name, int target, int minimum, int candies, long expiresAt) {
            this.id = id;
            this.name = name;
            this.target = target;
            this.minimum = minimum;
            this.candies = candies;
            this.expiresAt = expiresAt;
        }

        /**
         * Negative contributions count as zero, and the sum is kept in a long so large totals
         * cannot overflow int. The result is capped at target, so contributions 5, -2 and 8 with
         * target 10 give 13, which is returned as 10.
         */
        public int progress() {
            long total = 0L;

            for (int amount : contributions.values()) {
                total += Math.max(0, amount);
            }

            return (int) Math.min(target, total);
        }

        public int amount(UUID actor) {
            return contributions.getOrDefault(actor.toString(), 0);
        }

        /**
         * A player may claim only after completion, once their contribution meets the minimum, and
         * only once per player.
         */
        public boolean eligible(UUID actor) {
            return completed && amount(actor) >= minimum && !claimed.contains(actor.toString());
        }
    }

    public static final class Effect {
        public String id;
        public long expiresAt;
        public boolean permanent;

        public Effect(String id, long expiresAt, boolean permanent) {
            this.id = id;
            this.expiresAt = expiresAt;
            this.permanent = permanent;
        }


    }

    /**
     * The configured size plus bonus slots is clamped to 1..100: 20 configured plus 5 bonus gives
     * 25, and 0 plus 0 gives 1.
     */
    public int capacity(int configured) {
        return Math.min(100, Math.max(1, configured + memberSlotsBonus));
    }

    /**
     * The leader rank can never be managed, and the target rank must have strictly lower priority,
     * so two ranks with priority 10 cannot manage each other.
     */
    public boolean canManageRank(UUID actor, String target) {
        if (!allowed(actor, "manage_ranks") || "leader".equals(target)) {
            return false;
        }

        Rank own = rank(actor);

        Rank other = ranks.get(target);

        return own != null && other != null && other.priority < own.priority;
    }

    /**
     * True only when exactly one non-leader rank is marked default.
     */
    public boolean validDefaultRank() {
        return ranks.entrySet().stream().filter(e -> !e.getKey().equals("leader") && e.getValue().isDefault).count() == 1;
    }

    /**
     * Returns false for every player once the guild is closed.
     */
    public boolean contains(UUID actor) {
        return !closed && members.containsKey(actor.toString());
    }

    public boolean isLeader(UUID actor) {
        return leader.equals(actor.toString());
    }

    /**
     * Returns null when the player is not a member or their rank key no longer exists in ranks.
     */
    public Rank rank(UUID actor) {
        return ranks.get(members.get(actor.toString()));
    }

    /**
     * The leader skips the rank permission check, but only while contains() holds, so a closed
     * guild denies the leader too.
     */
    public boolean allowed(UUID actor, String permission) {

        if (!contains(actor))
            return false;

        if (isLeader(actor))
            return true;

        Rank rank = rank(actor);

        return rank != null && rank.permissions.contains(permission);
    }

    /**
     * Picks the first default rank in insertion order and falls back to "member" when none is
     * flagged.
     */
    public String defaultRank() {
        return ranks.entrySet().stream().filter(e -> e.getValue().isDefault).map(Map.Entry::getKey).findFirst().orElse("member");
    }

    /**
     * A bank string that cannot be parsed, including an empty one, counts as zero funds.
     */
    public BigInteger funds() {
        try {
            return new BigInteger(bank);
        } catch (RuntimeException ignored) {
            return BigInteger.ZERO;
        }
    }

    /**
     * Each entry is prefixed with an ISO-8601 timestamp; past 300 entries the oldest one is
     * dropped.
     */
    public void addAudit(String entry) {
        audit.add(Instant.now() + " " + entry);

        if (audit.size() > 300) {
            audit.remove(0);
        }
    }
}
