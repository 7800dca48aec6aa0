/*
 * Adds guild subcommands under a root command node and offers two public helpers for setting and
 * using a guild home. Each command handler takes the executing player from the context and
 * resolves their guild through mine or the service. It then checks a guild permission, leader
 * status or admin permission, edits Guild fields, appends an audit entry and calls store.save so
 * the change is written out. Handlers return 1 when they act and 0 when a check stops them,
 * usually after telling the player why. The home command and teleportHome share the static
 * lastHomeUse map, so both enforce one cooldown per player.
 */
package dev.silver.cobbleguilds;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.math.BigInteger;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class GuildExtras {

     private GuildExtras() {}

     /**
      * Fetches the service from CobbleGuilds on each call instead of caching it in a field.
      */
     private static GuildService svc() { return CobbleGuilds.service(); }

     private static void tell(class_3222 p, String t) { GuildService.tell(p, t); }

     /**
      * Returns the player's guild, or null after telling them they have none; every caller must
      * stop on null.
      */
     private static Guild mine(class_3222 p) {
          Guild g = svc().mine(p);
          if (g == null) tell(p, "You are not in a guild.");
          return g;
     }

     /**
      * Passes only when g is non-null and grants permission n to the player's UUID, so callers can
      * hand mine's result straight in. A null guild fails here too, and the player then also gets
      * the permission message.
      */
     private static boolean allowed(class_3222 p, Guild g, String n) {
          if (g != null && g.allowed(p.method_5667(),n)) return true;
          tell(p,"No guild permission: "+n);
          return false;
     }

     /**
      * Each root.then call adds one child branch. Brigadier merges children with the same name, so
      * the two separate admin branches end up under one admin node.
      */
     public static void attach(LiteralArgumentBuilder<class_2168> root) {

          root.then(class_2170.method_9247("stats").executes(c -> {
               class_3222 p = c.getSource().method_9207();
               Guild g = mine(p);
               if (g == null) return 0;
               // Capacity is computed from the configured maxGuildMembers each time rather than
               // stored, so purchased upgrades show up here.
               tell(p,g.name+" ["+g.tag+"] | Level "+g.level+" | XP "+g.experience+" | Members "+g.members.size()+"/"+g.capacity(svc().config.maxGuildMembers)+" | Bank $"+g.bank);
               // Chest size is shown as rows times 9, for example 3 rows give 27 slots.
               tell(p,"Daily quest streak: "+g.questStreak+" | Chest: "+(g.chestRows*9)+" slots | Fee $"+svc().config.dailyFeePrice);
               return 1;
          }));

          root.then(class_2170.method_9247("announcement")
               .executes(c -> {
                    class_3222 p = c.getSource().method_9207();
                    Guild g = mine(p);
                    if (g == null) return 0;
                    // Relies on announcement being non-null; an empty string means none is set.
                    tell(p, g.announcement.isEmpty() ? "No guild announcement is set." : "Announcement: " + g.announcement);
                    return 1;
               })
               .then(class_2170.method_9247("set").then(class_2170.method_9244("message", StringArgumentType.greedyString()).executes(c -> {
                    class_3222 p = c.getSource().method_9207();
                    Guild g = mine(p);
                    // Permission is checked before the feature flag; allowed also covers the null
                    // guild from mine.
                    if (!allowed(p, g, "manage_settings")) return 0;
                    if (!svc().config.announcementsEnabled) return 0;
                    // Section signs become spaces so the stored text carries no formatting codes.
                    // The 220-character limit is measured after trimming.
                    String message = StringArgumentType.getString(c, "message").replace('§', ' ').trim();
                    if (message.length() > 220) { tell(p, "Announcement limit is 220 characters."); return 0; }
                    g.announcement = message;
                    g.addAudit(p.method_5667() + " changed announcement");
                    svc().store.save();
                    // Only online players who belong to g receive the broadcast; the bare
                    // announcement command shows the stored text to anyone in the guild later.
                    for (class_3222 member : svc().server.method_3760().method_14571()) {
                         if (g.contains(member.method_5667())) tell(member, "Guild Announcement: " + message);
                    }
                    return 1;
               }))));

          root.then(class_2170.method_9247("sethome").executes(c -> {
               class_3222 p = c.getSource().method_9207();
               Guild g = mine(p);
               if (!allowed(p,g,"manage_home")) return 0;
               if (!svc().config.guildHomesEnabled) { tell(p, "Guild homes are disabled."); return 0; }
               // The dimension is stored as its identifier string, which home and teleportHome
               // parse back into a world key.
               g.homeWorld = p.method_51469().method_27983().method_29177().toString();
               // Position and look direction are stored together so the teleport restores both.
               g.homeX = p.method_23317(); g.homeY = p.method_23318(); g.homeZ = p.method_23321();
               g.homeYaw = p.method_36454(); g.homePitch = p.method_36455();
               g.addAudit(p.method_5667()+" set guild home in "+g.homeWorld); svc().store.save(); tell(p,"Guild home saved.");
               return 1;
          }));

          root.then(class_2170.method_9247("home").executes(c -> {
               class_3222 p = c.getSource().method_9207();
               Guild g = mine(p); if (g == null) return 0;
               if (!svc().config.guildHomesEnabled || g.homeWorld.isBlank()) { tell(p,"Your guild has not set a home."); return 0; }
               // Rebuilds the world key from the stored identifier; a null result means the server
               // has no world under that key.
               class_3218 world = svc().server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(g.homeWorld)));
               if (world == null) { tell(p,"Guild home world is unavailable."); return 0; }
               // now is read once and reused both for the cooldown test and as the stored
               // timestamp.
               long now = System.currentTimeMillis(); Long last = lastHomeUse.get(p.method_5667());
               // Example: a 30 s cooldown used 12.5 s ago leaves 17500 ms, and
               // (30000-12500+999)/1000 gives 18 seconds.
               if (last != null && now-last < svc().config.guildHomeCooldownSeconds*1000L) {
                    // Remaining wait is rounded up, as teleportHome does, so it never reports 0
                    // seconds while still blocked.
                    tell(p,"Guild home cooldown: "+((svc().config.guildHomeCooldownSeconds*1000-(now-last)+999)/1000L)+" seconds."); return 0;
               }
               // The border test uses the block position containing the stored coordinates, so a
               // home set before the border shrank can be refused.
               if (!world.method_8621().method_11952(class_2338.method_49637(g.homeX,g.homeY,g.homeZ))) { tell(p,"Guild home is outside the world border."); return 0; }
               p.method_14251(world,g.homeX,g.homeY,g.homeZ,g.homeYaw,g.homePitch);
               // The timestamp is written only after a teleport, so refused attempts do not start
               // the cooldown.
               lastHomeUse.put(p.method_5667(), now); tell(p,"Teleported to the guild home."); return 1;
          }));

          root.then(class_2170.method_9247("upgrade").then(class_2170.method_9247("members").executes(c -> {
               class_3222 p = c.getSource().method_9207(); Guild g = mine(p); if (!allowed(p,g,"manage_upgrades")) return 0;
               var cfg = svc().config; if (!cfg.upgradesEnabled) { tell(p,"Upgrades are disabled."); return 0; }
               // The limit is tested against current capacity, so a guild below 100 can still buy
               // one more upgrade.
               if (g.capacity(cfg.maxGuildMembers) >= 100) { tell(p,"Guild is at the 100-member maximum."); return 0; }
               var cost = BigInteger.valueOf(cfg.guildMemberUpgradeCost);
               // A zero or negative configured cost blocks purchase and gives the same message as
               // too little money. The bank is compared as a BigInteger through funds().
               if (cost.signum() <= 0 || g.funds().compareTo(cost) < 0) { tell(p,"Guild bank needs $"+cost+" to upgrade member capacity."); return 0; }
               // The bank is stored back as a decimal string. Example: bank 500 and cost 200 give
               // "300". The bonus grows by at least 1 even if the configured increment is 0 or
               // less, and it is capped at 100.
               g.bank = g.funds().subtract(cost).toString(); g.memberSlotsBonus = Math.min(100, g.memberSlotsBonus + Math.max(1,cfg.guildMemberUpgradeIncrement));
               g.addAudit(p.method_5667()+" purchased member capacity +"+cfg.guildMemberUpgradeIncrement+" for $"+cost); svc().store.save();
               tell(p,"Member capacity increased to "+g.capacity(cfg.maxGuildMembers)); return 1;
          })));

          root.then(class_2170.method_9247("leader")
               .then(class_2170.method_9247("transfer").then(class_2170.method_9244("player", class_2186.method_9305()).executes(c -> {
                    class_3222 p = c.getSource().method_9207(); class_3222 target = class_2186.method_9315(c,"player"); Guild g = mine(p);
                    // One message covers every refusal: a non-leader, a nominee outside the guild,
                    // and self-nomination.
                    if (g == null || !g.isLeader(p.method_5667()) || !g.contains(target.method_5667()) || p.method_5667().equals(target.method_5667())) {
                         tell(p,"Only the leader can nominate a different guild member."); return 0;
                    }
                    // Stores the nominee's string id and a deadline 60,000 ms ahead. A later
                    // transfer overwrites any earlier nomination and restarts the window.
                    g.pendingLeader = target.method_5845(); g.leadershipTokenExpiresAt = System.currentTimeMillis()+60_000L; svc().store.save();
                    tell(p,"Leadership transfer requested to "+target.method_5477().getString()+". Confirm within 60 seconds using /guild leader confirm ImSure."); return 1;
               })))
               .then(class_2170.method_9247("confirm").then(class_2170.method_9244("phrase", StringArgumentType.word()).executes(c -> {
                    class_3222 p = c.getSource().method_9207(); Guild g = mine(p);
                    // Needs the exact, case-sensitive word ImSure and an unexpired deadline. After
                    // a finished transfer the deadline is 0, which is always in the past, so a
                    // repeat confirm fails here.
                    if (g == null || !g.isLeader(p.method_5667()) || !"ImSure".equals(StringArgumentType.getString(c,"phrase")) || g.leadershipTokenExpiresAt < System.currentTimeMillis()) {
                         tell(p,"Transfer was not confirmed. Use /guild leader transfer <player> first."); return 0;
                    }
                    try {
                         // pendingLeader is parsed back into a UUID; a malformed value throws
                         // IllegalArgumentException, which is caught below.
                         java.util.UUID newLeader = java.util.UUID.fromString(g.pendingLeader);
                         // Membership is checked again because the nominee may have left the guild
                         // during the window.
                         if (!g.contains(newLeader) || p.method_5667().equals(newLeader)) return 0;
                         // The outgoing leader takes the default rank and the nominee takes
                         // leader. The pending id and deadline are then cleared so the same
                         // confirmation cannot run twice.
                         g.members.put(p.method_5845(), g.defaultRank());
                         g.members.put(newLeader.toString(), "leader");
                         g.leader = newLeader.toString(); g.pendingLeader = ""; g.leadershipTokenExpiresAt = 0L;
                         g.addAudit(p.method_5667()+" transferred leadership to "+newLeader); svc().store.save();
                         tell(p,"Guild leadership transferred successfully."); return 1;
                    } catch (IllegalArgumentException e) { tell(p,"Transfer destination is invalid."); return 0; }
               }))));

          root.then(class_2170.method_9247("settings")
               .then(class_2170.method_9247("color").then(class_2170.method_9244("code", StringArgumentType.word()).executes(c -> {
                    class_3222 p = c.getSource().method_9207(); Guild g = mine(p); if (!allowed(p,g,"manage_settings")) return 0;
                    // Lowercases the input and strips & and §, so &C, §c and C all reduce to c;
                    // exactly one hex character must remain.
                    String code = StringArgumentType.getString(c,"code").toLowerCase(java.util.Locale.ROOT).replace("&","").replace("§","");
                    if (!code.matches("[0-9a-f]")) { tell(p,"Use a valid Minecraft color code such as b or c."); return 0; }
                    // The stored color includes the section sign prefix, while the audit records
                    // the bare code.
                    g.color = "§"+code; g.addAudit(p.method_5667()+" changed guild color to "+code.replace('§','&')); svc().store.save();
                    tell(p,"Guild color updated."); return 1;
               })))
               .then(class_2170.method_9247("icon").executes(c -> {
                    class_3222 p = c.getSource().method_9207(); Guild g = mine(p); if (!allowed(p,g,"manage_settings")) return 0;
                    // An empty hand is rejected; the held stack is only read.
                    class_1799 item = p.method_6047(); if (item.method_7960()) { tell(p,"Hold an item to set the guild icon. The item will not be consumed."); return 0; }
                    // Only a string identifier derived from the held item is stored; the stack
                    // itself is not changed here.
                    g.icon = class_7923.field_41178.method_10221(item.method_7909()).toString();
                    g.addAudit(p.method_5667()+" changed icon to "+g.icon); svc().store.save(); tell(p,"Guild icon updated. Item kept."); return 1;
               })));

          root.then(class_2170.method_9247("alliances").executes(c -> {
               class_3222 p = c.getSource().method_9207(); Guild g = mine(p); if (g == null) return 0;
               // The count covers every id in allies, but the loop lists only allies that exist,
               // are open and list this guild back, so fewer names than the count can appear.
               tell(p,"Allied guilds: "+g.allies.size()+"/5");
               for (String id : g.allies) { Guild ally = svc().store.byId(id); if (ally != null && !ally.closed && ally.allies.contains(g.id)) tell(p,ally.name+" ["+ally.tag+"]"); }
               tell(p,"Incoming requests: "+g.incomingAlliances.size());
               // Pending requests from missing or closed guilds are counted above but not listed.
               for (String id : g.incomingAlliances) { Guild requested = svc().store.byId(id); if (requested != null && !requested.closed) tell(p,"Pending: "+requested.name); }
               return 1;
          }));

          root.then(class_2170.method_9247("ally").then(class_2170.method_9247("request").then(class_2170.method_9244("guild", StringArgumentType.greedyString()).executes(c -> {
               class_3222 p = c.getSource().method_9207(); Guild g = mine(p); if (g == null || !g.isLeader(p.method_5667())) { tell(p,"Only a guild leader can request an alliance."); return 0; }
               // named resolves a guild by name. The request is refused for the own guild, when
               // either side already has 5 allies, or when the target already lists this guild as
               // an ally.
               Guild other = svc().store.named(StringArgumentType.getString(c,"guild")); if (other == null || other == g || g.allies.size() >= 5 || other.allies.size() >= 5 || other.allies.contains(g.id)) { tell(p,"Invalid alliance target or alliance limit reached."); return 0; }
               // The request is recorded only on the target's incoming side, keyed by the
               // requester's id; nothing is stored on the requesting guild.
               other.incomingAlliances.add(g.id); other.addAudit("Alliance request from "+g.id); svc().store.save(); tell(p,"Alliance request sent to "+other.name); return 1;
          }))).then(class_2170.method_9247("accept").then(class_2170.method_9244("guild", StringArgumentType.greedyString()).executes(c -> {
               class_3222 p = c.getSource().method_9207(); Guild g = mine(p); if (g == null || !g.isLeader(p.method_5667())) return 0;
               // Accepting needs a pending request from that guild, and the 5-ally limit is
               // checked again on both sides because either may have gained allies since the
               // request.
               Guild other = svc().store.named(StringArgumentType.getString(c,"guild")); if (other == null || !g.incomingAlliances.contains(other.id) || g.allies.size() >= 5 || other.allies.size() >= 5) { tell(p,"No valid pending alliance request from that guild."); return 0; }
               // The alliance is written on both guilds, which the alliances listing relies on
               // when it shows mutual entries.
               g.incomingAlliances.remove(other.id); g.allies.add(other.id); other.allies.add(g.id); g.addAudit("Alliance with "+other.id); other.addAudit("Alliance with "+g.id); svc().store.save();
               tell(p,"Alliance formed with "+other.name+". Use /ga <message> to talk."); return 1;
          }))).then(class_2170.method_9247("remove").then(class_2170.method_9244("guild", StringArgumentType.greedyString()).executes(c -> {
               class_3222 p = c.getSource().method_9207(); Guild g = mine(p); if (g == null || !g.isLeader(p.method_5667())) return 0;
               // allies.remove returning false doubles as the "not allied" check; the reverse link
               // is removed next.
               Guild other = svc().store.named(StringArgumentType.getString(c,"guild")); if (other == null || !g.allies.remove(other.id)) { tell(p,"Not an allied guild."); return 0; }
               other.allies.remove(g.id); g.addAudit("Removed alliance with "+other.id); other.addAudit("Alliance removed by "+g.id); svc().store.save(); tell(p,"Alliance removed."); return 1;
          }))));

          root.then(class_2170.method_9247("achievements").executes(c->{class_3222 p=c.getSource().method_9207();Guild g=mine(p);if(g==null)return 0; tell(p,"Guild Achievements: "+g.achievements.size()); for(String a:g.achievements)tell(p,"★ "+a); if(g.achievements.isEmpty())tell(p,"No achievements unlocked yet."); return 1;}));
          // Weekly captures count only when a guild's weeklyCapturePeriod equals the current week
          // string, otherwise 0, so counts from past weeks do not rank. The comparator sorts
          // descending, and only the top 10 open guilds are shown.
          root.then(class_2170.method_9247("challenge").executes(c->{class_3222 p=c.getSource().method_9207(); String week=svc().currentWeek(); tell(p,"Weekly Guild Capture Challenge ("+week+"):"); var top=svc().store.all().stream().filter(gu->!gu.closed).sorted((a,b)->Long.compare(b.weeklyCapturePeriod.equals(week)?b.weeklyCaptures:0,a.weeklyCapturePeriod.equals(week)?a.weeklyCaptures:0)).limit(10).toList(); int r=1; for(Guild g:top) tell(p,(r++)+". "+g.name+" - "+(week.equals(g.weeklyCapturePeriod)?g.weeklyCaptures:0)+" captures"); return 1;}));
          // The next milestone is the first of 100, 1000 or 10000 above totalCaptures, otherwise
          // 100000. For example, 250 captures give 1000, and 150000 captures still show 100000.
          root.then(class_2170.method_9247("milestones").executes(c->{class_3222 p=c.getSource().method_9207(); Guild g=mine(p); if(g==null)return 0; long next=g.totalCaptures<100?100:g.totalCaptures<1000?1000:g.totalCaptures<10000?10000:100000; tell(p,"Lifetime Pokémon Captures: "+g.totalCaptures+" | Next milestone: "+next); tell(p,"Quests completed: "+g.questsCompleted+" | Guild level: "+g.level); return 1;}));

          root.then(class_2170.method_9247("admin").then(class_2170.method_9247("restore").then(class_2170.method_9244("id", StringArgumentType.word()).executes(c -> {
               // Restoring needs the admin manage permission, checked through the service.
               class_3222 p = c.getSource().method_9207(); if (!svc().isAdmin(p,"cobbleguilds.admin.manage")) { tell(p,"Access denied."); return 0; }
               String id = StringArgumentType.getString(c, "id"); Guild g = svc().store.byId(id);
               // Looks a guild up by id rather than name; only closed guilds qualify.
               if (g == null || !g.closed) { tell(p, "Use the archived guild ID. Only disbanded guilds can be restored."); return 0; }
               // Resets lastFeeDay to today's ISO date in the service's time zone; bank and other
               // fields are left as they were.
               g.closed = false; g.lastFeeDay = java.time.LocalDate.now(svc().zone()).toString();
               g.addAudit("ADMIN " + p.method_5667() + " restored guild, treasury and chest preserved"); svc().store.save();
               tell(p, "Guild restored: " + g.name + " [" + g.id + "]"); return 1;
          }))));

          root.then(class_2170.method_9247("admin").then(class_2170.method_9247("reason")
               .then(class_2170.method_9244("guild", StringArgumentType.word())
               .then(class_2170.method_9244("uuid", StringArgumentType.word())
               .then(class_2170.method_9244("reason", StringArgumentType.greedyString()).executes(c -> {
                    class_3222 p = c.getSource().method_9207(); if (!svc().isAdmin(p,"cobbleguilds.admin.moderation")) { tell(p,"Access denied."); return 0; }
                    Guild g = svc().store.named(StringArgumentType.getString(c,"guild")); if (g == null) return 0;
                    String id = StringArgumentType.getString(c,"uuid");
                    // The UUID is only validated. The raw string is what gets matched against
                    // banned, so it must equal the stored form exactly.
                    try { java.util.UUID.fromString(id); } catch (IllegalArgumentException e) { tell(p,"Use a valid UUID."); return 0; }
                    if (!g.banned.contains(id)) { tell(p,"That player is not banned from this guild."); return 0; }
                    String reason = StringArgumentType.getString(c,"reason").replace('§',' ').trim();
                    // The 1-160 character limit applies after section signs are replaced and the
                    // text is trimmed.
                    if (reason.isEmpty() || reason.length() > 160) { tell(p,"Reason must be 1-160 characters."); return 0; }
                    g.banReasons.put(id, reason); g.addAudit("ADMIN "+p.method_5667()+" updated ban reason for "+id); svc().store.save();
                    tell(p,"Guild ban reason recorded."); return 1;
               })))))
               .then(class_2170.method_9247("bank")
               .then(class_2170.method_9244("guild", StringArgumentType.word())
               .then(class_2170.method_9244("amount", StringArgumentType.word()).executes(c -> {
                    class_3222 p = c.getSource().method_9207(); if (!svc().isAdmin(p,"cobbleguilds.admin.bank")) { tell(p,"Access denied."); return 0; }
                    Guild g = svc().store.named(StringArgumentType.getString(c,"guild")); if (g == null) return 0;
                    // A leading minus is stripped before GuildMoney.amount parses the rest, and
                    // the result is then negated, so -50 subtracts 50. Parse errors reach the
                    // catch only as IllegalArgumentException.
                    try { String amount=StringArgumentType.getString(c,"amount"); boolean negative=amount.startsWith("-"); BigInteger delta=GuildMoney.amount(negative?amount.substring(1):amount); if(negative)delta=delta.negate();
                         // The new balance must be non-negative and fit in 256 bits. For example,
                         // a bank of 100 with -150 gives -50, which is refused and leaves the bank
                         // unchanged.
                         BigInteger next=g.funds().add(delta); if(next.signum()<0||next.bitLength()>256){tell(p,"Invalid resulting guild balance.");return 0;}
                         // The previous balance is kept so the audit shows both old and new
                         // values.
                         String prev=g.bank; g.bank=next.toString(); g.addAudit("ADMIN "+p.method_5667()+" changed bank $"+prev+" -> $"+g.bank); svc().store.save(); tell(p,"Guild bank updated to $"+g.bank); return 1; }
                    catch (IllegalArgumentException e) { tell(p,"Invalid monetary amount."); return 0; }
               }))))
               .then(class_2170.method_9247("invite")
               .then(class_2170.method_9244("guild", StringArgumentType.word())
               .then(class_2170.method_9244("player", class_2186.method_9305()).executes(c -> {
                    class_3222 p = c.getSource().method_9207(); if (!svc().isAdmin(p,"cobbleguilds.admin.manage")) { tell(p,"Access denied."); return 0; }
                    Guild g = svc().store.named(StringArgumentType.getString(c,"guild")); class_3222 target = class_2186.method_9315(c,"player");
                    // Refuses when the guild is unknown, the target already has a guild, the
                    // target is banned, or the guild is full.
                    if (g == null || svc().mine(target) != null || g.banned.contains(target.method_5845()) || g.members.size() >= g.capacity(svc().config.maxGuildMembers)) { tell(p,"Cannot add this player to the guild."); return 0; }
                    // Clears any pending request and both kinds of invite for the target before
                    // adding them at the default rank, so no stale entry remains.
                    g.pending.remove(target.method_5845()); g.ordinaryInvites.remove(target.method_5845()); g.invitations.remove(target.method_5845()); g.members.put(target.method_5845(), g.defaultRank());
                    g.addAudit("ADMIN "+p.method_5667()+" directly added "+target.method_5667()); svc().store.save(); tell(p,"Player added successfully."); tell(target,"An administrator added you to "+g.name); return 1;
               }))))
               .then(class_2170.method_9247("bans").then(class_2170.method_9244("guild", StringArgumentType.word()).executes(c -> {
                    class_3222 p = c.getSource().method_9207(); if (!svc().isAdmin(p,"cobbleguilds.admin.moderation")) { tell(p,"Access denied."); return 0; }
                    Guild g = svc().store.named(StringArgumentType.getString(c,"guild")); if (g == null) return 0;
                    // Bans with no stored reason show a default text.
                    tell(p,"Guild bans for "+g.name+":"); for (String id : g.banned) tell(p,id+" - "+g.banReasons.getOrDefault(id,"No reason recorded")); return 1;
               }))));
     }

        /**
         * Works like the sethome command but calls svc().mine directly, so a guildless player gets
         * only the permission message; the audit omits the world.
         */
        public static void setHome(class_3222 p) {
            Guild g = svc().mine(p); if (!allowed(p,g,"manage_home")) return;
            if (!svc().config.guildHomesEnabled) { tell(p,"Guild homes are disabled."); return; }
            g.homeWorld=p.method_51469().method_27983().method_29177().toString();
            g.homeX=p.method_23317(); g.homeY=p.method_23318(); g.homeZ=p.method_23321(); g.homeYaw=p.method_36454(); g.homePitch=p.method_36455();
            g.addAudit(p.method_5667()+" set guild home"); svc().store.save(); tell(p,"Guild home saved.");
        }

        /**
         * Follows the same steps as the home command, but also catches exceptions raised while
         * turning the stored identifier into a world key.
         */
        public static void teleportHome(class_3222 p) {
                Guild g = mine(p); if (g == null) return;
                if (!svc().config.guildHomesEnabled || g.homeWorld.isBlank()) { tell(p,"Your guild home is not set."); return; }
                class_3218 world;
                try { world=svc().server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(g.homeWorld))); }
                catch (Exception ex) { tell(p,"Invalid guild home dimension."); return; }
                if (world == null) { tell(p,"Guild home world is unavailable."); return; }
                // delay is computed as a long in milliseconds from the configured seconds, and the
                // remaining seconds are rounded up as in the home command.
                long now=System.currentTimeMillis(); Long used=lastHomeUse.get(p.method_5667()); long delay=svc().config.guildHomeCooldownSeconds*1000L;
                if (used != null && now-used < delay) { tell(p,"Guild home cooldown: "+((delay-(now-used)+999)/1000L)+" seconds."); return; }
                if (!world.method_8621().method_11952(class_2338.method_49637(g.homeX,g.homeY,g.homeZ))) { tell(p,"Guild home outside world border."); return; }
                // The cooldown timestamp is recorded only once the teleport has been issued.
                p.method_14251(world,g.homeX,g.homeY,g.homeZ,g.homeYaw,g.homePitch); lastHomeUse.put(p.method_5667(), now); tell(p,"Teleported to guild home.");
        }

     // Time of each player's last guild home teleport, used for the cooldown.
     private static final java.util.Map<java.util.UUID, Long> lastHomeUse = new java.util.HashMap<>();
}
