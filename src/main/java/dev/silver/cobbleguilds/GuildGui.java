/*
 * Builds the chest-style menus through which players and staff browse, create and run guilds, and
 * read disbanded archives. Each screen is a static method that makes a Menu, fills slots with
 * display stacks paired with Click callbacks, and opens it. A callback moves on by calling another
 * screen method, so navigation is a chain of re-opened menus. The guild, page number and admin
 * flag travel in captured arguments, not in fields. Edits change Guild fields and then call
 * svc.store.save(). Because callbacks and chat answers run later, most re-check permissions and
 * whether the captured guild is still current.
 */
package dev.silver.cobbleguilds;

import com.mojang.authlib.GameProfile;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_747;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

/**
 * Holds only static members; the single piece of shared state is the drafts map below.
 */
public final class GuildGui {
    private GuildGui() {}
    /**
     * Keeps unsaved creation choices per player UUID, in memory only. An entry survives closing
     * and reopening the create screen, and is removed only after a successful creation in create,
     * so a failed attempt keeps what was typed.
     */
    private static final Map<UUID, Draft> drafts = new HashMap<>();
    /**
     * Creates a Draft with the defaults on the player's first visit, then returns that same object
     * on later calls, so edits made through it persist.
     */
    public static Draft draft(class_3222 p) { return drafts.computeIfAbsent(p.method_5667(), k -> new Draft()); }
    /**
     * Starts with an empty name and tag, color code §7, icon "minecraft:name_tag", a public guild
     * and no description. The empty name and tag are sent to svc.create unchanged if the player
     * never fills them in.
     */
    public static final class Draft { public String name="", tag="", color="§7", icon="minecraft:name_tag", description=""; public boolean publicGuild=true; }
    /**
     * Receives the clicking player and the stack on their cursor at click time. LockedMenu
     * supplies that stack from method_34255(), and the icon pickers read it.
     */
    @FunctionalInterface public interface Click { void run(class_3222 player, class_1799 cursor); }

    /**
     * Builds a display stack: the name always becomes a text component, and each lore string
     * becomes one text line. The lore component is set only when at least one line is given, so
     * item(x, "Back") carries a name and nothing else.
     */
    public static class_1799 item(class_1792 item, String name, String... lore) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        if (lore.length>0) stack.method_57379(class_9334.field_49632, new class_9290(Arrays.stream(lore).<class_2561>map(class_2561::method_43470).toList()));
        return stack;
    }
    /**
     * memberId must parse as a UUID, or UUID.fromString throws. An online player supplies the live
     * profile name and a CobbleDollar balance. An offline one uses the stored name, or "Unknown
     * Player", with no balance. A rank id missing from g.ranks shows as a placeholder rank named
     * "Unknown".
     */
    static class_1799 head(Guild g, String memberId, GuildService svc) {
        UUID id = UUID.fromString(memberId);
        class_3222 online = svc.server.method_3760().method_14602(id);
        String name = online==null ? g.memberNames.getOrDefault(memberId,"Unknown Player") : online.method_7334().getName();
        class_1799 s = item(class_1802.field_8575, "§b"+name, "§7Rank: "+g.ranks.getOrDefault(g.members.get(memberId),new Guild.Rank("Unknown",0,false)).name, online==null ? "§7CobbleDollars: offline" : "§6CobbleDollars: $"+svc.money.balance(online), "§eClick to manage member");
        // The head's profile is the online player's own profile when there is one, else a
        // GameProfile built from the UUID and the name chosen above.
        s.method_57379(class_9334.field_49617, new class_9296(online!=null ? online.method_7334() : new GameProfile(id,name))); return s;
    }
    /**
     * Like head but with no guild data, for applicants who are not yet members. An offline
     * applicant has no stored name here, so the UUID string itself becomes the display name. The
     * caller's lore lines are used as given.
     */
    static class_1799 applicantHead(GuildService svc, String id, String... lore) {
        UUID uuid=UUID.fromString(id); class_3222 online=svc.server.method_3760().method_14602(uuid); String name=online!=null?online.method_7334().getName():uuid.toString(); class_1799 s=item(class_1802.field_8575,"§e"+name,lore); s.method_57379(class_9334.field_49617,new class_9296(online!=null?online.method_7334():new GameProfile(uuid,name))); return s;
    }
    /**
     * Looks the id up in the item registry. When the lookup returns class_1802.field_8162, or the
     * id cannot be parsed and an exception is thrown, class_1802.field_8448 is used instead. Icon
     * fields typed by players or loaded from storage therefore always yield some item.
     */
    private static class_1792 material(String id) { try { class_1792 item=class_7923.field_41178.method_10223(class_2960.method_60654(id)); return item==class_1802.field_8162?class_1802.field_8448:item; } catch(Exception ignored){ return class_1802.field_8448; } }
    /**
     * The name is g.color followed by g.name, so the stored color code tints it. The leader's name
     * comes from memberNames keyed by the leader id and falls back to "Unknown".
     */
    public static class_1799 guildIcon(Guild g) { return item(material(g.icon), g.color+g.name, "§7["+g.tag+"]", "§7Leader: "+g.memberNames.getOrDefault(g.leader,"Unknown"), "§7Members: "+g.members.size(), "§7"+g.description, "§eClick for details"); }

    /**
     * Needs cobbleguilds.admin.gui. The counts on the buttons are read once when the menu opens
     * and are not refreshed while it stays open.
     */
    public static void adminHub(class_3222 p, GuildService svc) {
        if (!svc.isAdmin(p,"cobbleguilds.admin.gui")) { GuildService.tell(p,"Access denied."); return; }
        Menu m=new Menu(3);
        m.slot(11,item(class_1802.field_8733,"§aActive Guilds","§7Guilds: "+svc.store.all().size(),"§7Browse and manage active guilds"),(pl,c)->browse(pl,svc,0,true));
        m.slot(13,item(class_1802.field_8077,"§cDisbanded Guilds","§7Archived: "+svc.store.disbanded().size(),"§7View old members, chest and bank","§7Permanent deletion controls"),(pl,c)->archiveBrowse(pl,svc,0));
        m.slot(15,item(class_1802.field_8857,"§eGuild Configuration","§7Quests, Bingo, rewards, buffs, prices","§7Reload config without restarting"),(pl,c)->GuildConfigMenu.main(pl,svc));
        m.slot(22,item(class_1802.field_8107,"§7Back"),(pl,c)->start(pl,svc)); m.open(p,"Guilds · Admin Hub");
    }
    /**
     * Without admin.gui it returns with no message, unlike adminHub. Archives are sorted by
     * lower-cased name with Locale.ROOT, so the order does not depend on the server locale.
     */
    public static void archiveBrowse(class_3222 p,GuildService svc,int page){
        if(!svc.isAdmin(p,"cobbleguilds.admin.gui"))return;
        List<Guild> list=svc.store.disbanded().stream().sorted(Comparator.comparing(g->g.name.toLowerCase(Locale.ROOT))).toList();
        // Shows 45 entries per page in slots 0–44; slot 45 is previous, 48 delete-all, 49 back and
        // 53 next. A negative page is clamped to start 0. Example: 100 archives on page 2 gives
        // start 90, so entries 90–99 fill slots 0–9, and no Next appears because 135 is not below
        // 100.
        Menu m=new Menu(6); int start=Math.max(0,page)*45;
        // Each click captures its own Guild and the current page, so the detail screen can return
        // to the same page.
        for(int i=start;i<Math.min(list.size(),start+45);i++){Guild g=list.get(i);m.slot(i-start,item(material(g.icon),"§c"+g.name,"§7Tag: "+g.tag,"§7Former leader: "+g.memberNames.getOrDefault(g.leader,"Unknown"),"§7Former members: "+g.members.size(),"§7Saved bank: $"+g.bank,"§cPermanently disbanded"),(pl,c)->archiveDetail(pl,svc,g,page));}
        // Next appears only while more entries remain after this page. Previous appears for any
        // page above 0.
        if(page>0)m.slot(45,item(class_1802.field_8107,"Previous Page"),(pl,c)->archiveBrowse(pl,svc,page-1)); if(start+45<list.size())m.slot(53,item(class_1802.field_8107,"Next Page"),(pl,c)->archiveBrowse(pl,svc,page+1));
        // Offered only when archives exist and the viewer holds admin.manage. Deletion needs two
        // confirmations, and each re-checks admin.manage when clicked, because the permission is
        // read at click time, not menu time. The count in the first prompt is read when the button
        // is pressed. Afterward the list reopens at page 0, since the old page may no longer
        // exist.
        if(!list.isEmpty()&&svc.isAdmin(p,"cobbleguilds.admin.manage"))m.slot(48,item(class_1802.field_8626,"§4DELETE ALL DISBANDED GUILDS","§cPermanently delete archived guilds, history and chests","§cThis CANNOT be undone"),(pl,c)->confirm(pl,"PERMANENTLY delete all "+svc.store.disbanded().size()+" archived guilds?",()->{if(!svc.isAdmin(pl,"cobbleguilds.admin.manage"))return;confirm(pl,"FINAL WARNING: DELETE EVERY ARCHIVE?",()->{if(!svc.isAdmin(pl,"cobbleguilds.admin.manage"))return;int count=svc.store.deleteAllDisbanded();GuildService.tell(pl,"Permanently deleted "+count+" archived guilds.");archiveBrowse(pl,svc,0);},()->archiveBrowse(pl,svc,page));},()->archiveBrowse(pl,svc,page)));
        m.slot(49,item(class_1802.field_8107,"§7Back"),(pl,c)->adminHub(pl,svc)); m.open(p,"Disbanded Guilds");
    }
    /**
     * The identity check compares the captured object with what the store now holds under g.id. If
     * the archive was deleted or replaced after the list was built, the viewer is sent back to the
     * list instead of acting on a stale object.
     */
    private static void archiveDetail(class_3222 p,GuildService svc,Guild g,int page){
        if(!svc.isAdmin(p,"cobbleguilds.admin.gui")||svc.store.archived(g.id)!=g){archiveBrowse(p,svc,page);return;}
        // This display slot has a no-op callback, so clicking it does nothing.
        Menu m=new Menu(6); m.slot(4,item(material(g.icon),"§c"+g.name,"§7Former leader: "+g.memberNames.getOrDefault(g.leader,"Unknown"),"§7Tag: "+g.tag,"§7Members at disband: "+g.members.size(),"§7Guild UUID: "+g.id,"§cDisbanded - cannot be restored"),(pl,c)->{});
        // Passes true as the admin flag so GuildMenus.openChest treats this as staff access to the
        // archived chest.
        m.slot(11,item(class_1802.field_8106,"§eArchived Chest","§7"+g.chestRows*9+" slots","§7Staff can inspect and retrieve items"),(pl,c)->GuildMenus.openChest(pl,svc,g,true));
        m.slot(13,item(class_1802.field_8494,"§6Saved Balance: $"+g.bank,"§7Staff bank access"),(pl,c)->archiveBank(pl,svc,g,page));
        m.slot(15,item(class_1802.field_8575,"§bFormer Members","§7"+g.members.size()+" player records"),(pl,c)->archiveMembers(pl,svc,g,page,0));
        m.slot(22,item(class_1802.field_8674,"§eArchive Activity Logs","§7Last events of the guild"),(pl,c)->archiveLogs(pl,svc,g,page));
        // Per-archive deletion mirrors delete-all: it is shown only with admin.manage, has two
        // confirmations that each re-check it, and returns to the detail screen on cancel. After
        // deleting, the viewer goes to the list, because this archive no longer exists.
        if(svc.isAdmin(p,"cobbleguilds.admin.manage"))m.slot(40,item(class_1802.field_8626,"§4Permanently Delete Archive","§cDeletes guild history, bank and chest","§cNo recovery possible"),(pl,c)->confirm(pl,"Delete archive "+g.name+"?",()->{if(!svc.isAdmin(pl,"cobbleguilds.admin.manage"))return;confirm(pl,"FINAL WARNING: DELETE "+g.tag+"?",()->{if(!svc.isAdmin(pl,"cobbleguilds.admin.manage"))return;svc.store.deleteDisbanded(g.id);GuildService.tell(pl,"Deleted disbanded guild "+g.name+" permanently.");archiveBrowse(pl,svc,page);},()->archiveDetail(pl,svc,g,page));},()->archiveDetail(pl,svc,g,page)));
        m.slot(49,item(class_1802.field_8107,"§7Back"),(pl,c)->archiveBrowse(pl,svc,page)); m.open(p,"Archived · "+g.name);
    }
    /**
     * Needs admin.bank and a still-current archive, checked again inside the chat callback because
     * the answer arrives later. The typed text goes through GuildMoney.amount. Any exception from
     * parsing or from svc.bankWithdraw is reported as one generic message. The screen reopens
     * after every attempt, so the shown balance is re-read.
     */
    private static void archiveBank(class_3222 p,GuildService svc,Guild g,int page){ if(!svc.isAdmin(p,"cobbleguilds.admin.bank")||svc.store.archived(g.id)!=g){GuildService.tell(p,"Archived bank access denied.");return;} Menu m=new Menu(3); m.slot(11,item(class_1802.field_8494,"§6Archived Balance: $"+g.bank,"§7Funds remain in archive until recovered or deleted"),(pl,c)->{}); m.slot(15,item(class_1802.field_8695,"§aRecover Funds","§7Enter an amount to transfer to your CobbleDollars","§7Guild remains disbanded"),(pl,c)->ask(pl,"an amount to withdraw from the archived bank",(a,value)->{if(!svc.isAdmin(a,"cobbleguilds.admin.bank")||svc.store.archived(g.id)!=g)return;try{svc.bankWithdraw(a,GuildMoney.amount(value),true,g);}catch(Exception ex){GuildService.tell(a,"Invalid or unavailable amount.");}archiveBank(a,svc,g,page);})); m.slot(22,item(class_1802.field_8107,"§7Back"),(pl,c)->archiveDetail(pl,svc,g,page)); m.open(p,"Archived Bank · "+g.tag); }
    /**
     * Takes two pages: backPage belongs to archiveBrowse and is only passed on to archiveDetail
     * for Back, while page walks the member list 45 heads at a time. Member order follows the key
     * order of g.members. The heads are for display only.
     */
    private static void archiveMembers(class_3222 p,GuildService svc,Guild g,int backPage,int page){ if(!svc.isAdmin(p,"cobbleguilds.admin.gui")||svc.store.archived(g.id)!=g)return; List<String>ids=new ArrayList<>(g.members.keySet()); Menu m=new Menu(6); int start=Math.max(0,page)*45; for(int i=start;i<Math.min(ids.size(),start+45);i++){String id=ids.get(i);m.slot(i-start,head(g,id,svc),(pl,c)->{});} if(page>0)m.slot(45,item(class_1802.field_8107,"Previous"),(pl,c)->archiveMembers(pl,svc,g,backPage,page-1)); if(start+45<ids.size())m.slot(53,item(class_1802.field_8107,"Next"),(pl,c)->archiveMembers(pl,svc,g,backPage,page+1)); m.slot(49,item(class_1802.field_8107,"§7Back"),(pl,c)->archiveDetail(pl,svc,g,backPage)); m.open(p,"Former Members · "+g.tag); }
    /**
     * A null audit list counts as empty. Entries are read from the end, so slot 0 holds the
     * newest. Example: with 50 entries, slot 0 shows entry 49 as "Event 1" and slot 44 shows entry
     * 5, and the oldest five are not shown.
     */
    private static void archiveLogs(class_3222 p,GuildService svc,Guild g,int page){ if(!svc.isAdmin(p,"cobbleguilds.admin.gui")||svc.store.archived(g.id)!=g)return; Menu m=new Menu(6); List<String>entries=g.audit==null?List.of():g.audit; for(int i=0;i<Math.min(45,entries.size());i++){String event=entries.get(entries.size()-i-1);m.slot(i,item(class_1802.field_8407,"§7Event "+(i+1),"§7"+event),(pl,c)->{});} m.slot(49,item(class_1802.field_8107,"§7Back"),(pl,c)->archiveDetail(pl,svc,g,page)); m.open(p,"Archive Logs · "+g.tag); }

    /**
     * A player who already belongs to a guild skips this screen and lands on their guild's main
     * menu. Others get a one-row menu to browse, view invitations or create.
     */
    public static void start(class_3222 player, GuildService svc) {
        Guild own=svc.mine(player); if(own!=null) { guild(player,svc,own,false); return; }
        Menu menu=new Menu(1); menu.slot(2,item(class_1802.field_8251,"§bBrowse Guilds","§7Choose a guild to join or apply"),(p,c)->browse(p,svc,0,false));
        menu.slot(4,item(class_1802.field_8674,"§eInvitations","§7Pending: "+countInvitations(player,svc),"§7Click to accept or decline an invitation"),(p,c)->invitations(p,svc));
        menu.slot(6,item(class_1802.field_8687,"§aCreate Guild","§7Price: $"+svc.config.guildCreatePrice),(p,c)->create(p,svc)); menu.open(player,"CobbleGuilds");
    }
    /**
     * Counts open guilds whose invitations or ordinaryInvites holds the player's id string. A
     * guild listing the player in both sets still counts once, because the check is a single OR
     * per guild.
     */
    private static int countInvitations(class_3222 p,GuildService svc){String id=p.method_5845();int count=0;for(Guild g:svc.store.all()){if(!g.closed&&(g.invitations.contains(id)||g.ordinaryInvites.contains(id)))count++;}return count;}
    /**
     * Returns to start if the player joined a guild meanwhile. Only the first 45 invitations get
     * slots, though the title shows the full count.
     */
    private static void invitations(class_3222 p,GuildService svc){ if(svc.mine(p)!=null){start(p,svc);return;} String id=p.method_5845(); List<Guild>invited=svc.store.all().stream().filter(g->!g.closed&&(g.invitations.contains(id)||g.ordinaryInvites.contains(id))).toList(); Menu m=new Menu(6); for(int i=0;i<Math.min(45,invited.size());i++){Guild g=invited.get(i);m.slot(i,guildIcon(g),(pl,c)->invitationDetail(pl,svc,g));} m.slot(49,item(class_1802.field_8107,"§7Back"),(pl,c)->start(pl,svc));m.open(p,"Guild Invitations ("+invited.size()+")"); }
    /**
     * Before building, it checks that the player is still guildless, the guild is open and still
     * stored under its id, and the invitation still exists. direct only changes the lore; the
     * result of accepting is whatever svc.join does, and the next screen is picked by asking
     * svc.mine afterward. Declining removes the player's id from both invitation sets, writes an
     * audit line with the player's name and saves.
     */
    private static void invitationDetail(class_3222 p,GuildService svc,Guild g){if(svc.mine(p)!=null){start(p,svc);return;}String id=p.method_5845();if(g.closed||svc.store.byId(g.id)!=g||(!g.invitations.contains(id)&&!g.ordinaryInvites.contains(id))){invitations(p,svc);return;}boolean direct=g.invitations.contains(id);Menu m=new Menu(3);m.slot(4,guildIcon(g),(pl,c)->{});m.slot(11,item(class_1802.field_8733,"§aAccept Invitation",direct?"§7Join guild immediately":"§7Send a membership application"),(pl,c)->{if(svc.mine(pl)!=null){start(pl,svc);return;}if(g.closed||svc.store.byId(g.id)!=g){invitations(pl,svc);return;}svc.join(pl,g.name);if(svc.mine(pl)!=null)guild(pl,svc,svc.mine(pl),false);else invitations(pl,svc);});m.slot(15,item(class_1802.field_8077,"§cDecline Invitation","§7Remove this invitation"),(pl,c)->{g.invitations.remove(pl.method_5845());g.ordinaryInvites.remove(pl.method_5845());g.addAudit(pl.method_5477().getString()+" declined an invitation");svc.store.save();invitations(pl,svc);});m.slot(22,item(class_1802.field_8107,"§7Back"),(pl,c)->invitations(pl,svc));m.open(p,"Invitation · "+g.tag);}
    /**
     * Returns to start if the player is already in a guild. Every chat prompt below reopens this
     * screen when the answer arrives, so the buttons show the updated draft. A rejected answer
     * leaves the draft field unchanged.
     */
    public static void create(class_3222 player, GuildService svc) {
        if(svc.mine(player)!=null){start(player,svc);return;} Draft d=draft(player); Menu m=new Menu(4);
        // Names must be 3–24 characters drawn from letters, digits, space, underscore and hyphen,
        // matching the rule settings applies to renames.
        m.slot(10,item(class_1802.field_8407,"§eName: "+d.name,"§7Click and enter name privately in chat","§7Length: 3-24 characters"),(p,c)->ask(p,"a guild name (3-24 characters)",(pl,value)->{if(!value.matches("[A-Za-z0-9 _-]{3,24}")){GuildService.tell(pl,"Invalid name (3-24 letters, digits, spaces, _ or -).");create(pl,svc);return;}d.name=value;create(pl,svc);}));
        // Tags must be 2–4 ASCII letters or digits, with no spaces or symbols.
        m.slot(11,item(class_1802.field_8448,"§eTag: "+d.tag,"§7Click and enter 2-4 letters/digits"),(p,c)->ask(p,"a guild tag (2-4 letters/digits)",(pl,value)->{if(!value.matches("[A-Za-z0-9]{2,4}")){GuildService.tell(pl,"Invalid guild tag.");create(pl,svc);return;}d.tag=value;create(pl,svc);}));
        // Uses the cursor stack when there is one, otherwise p.method_6047(). Only the item's
        // registry id is stored in the draft, so the stack itself is left untouched. An empty hand
        // and an empty cursor produce a message and leave the icon unchanged.
        m.slot(13,item(material(d.icon),"§eGuild Icon","§7Pick up an item or hold it in main hand","§7Click here to copy its appearance","§7Your item will not be consumed"),(p,c)->{class_1799 icon=c.method_7960()?p.method_6047():c;if(icon.method_7960()){GuildService.tell(p,"Hold an item in your hand or cursor first.");return;}d.icon=class_7923.field_41178.method_10221(icon.method_7909()).toString();create(p,svc);});
        // Passing a null guild puts colors into draft mode, so the chosen code lands in this
        // Draft.
        m.slot(15,item(class_1802.field_8725,"§eGuild Color: "+d.color+"Example","§7Click to choose a color"),(p,c)->colors(p,svc,null,false));
        m.slot(16,item(d.publicGuild?class_1802.field_8691:class_1802.field_8594,d.publicGuild?"§aPublic Guild":"§eApplications Required","§7Click to toggle"),(p,c)->{d.publicGuild=!d.publicGuild;create(p,svc);});
        // Only length is checked here, at most 220 characters; the text is kept as typed.
        m.slot(22,item(class_1802.field_8674,"§eDescription","§7Click and type in chat (up to 220 chars)","§7"+d.description),(p,c)->ask(p,"a guild description (max 220 characters)",(pl,value)->{if(value.length()>220){GuildService.tell(pl,"Description is too long.");create(pl,svc);return;}d.description=value;create(pl,svc);}));
        // svc.create does not take the icon, so on success the icon is copied onto the new guild
        // and saved separately. The draft is then dropped so the next creation starts from
        // defaults. On failure the screen reopens with the draft intact.
        m.slot(29,item(class_1802.field_8733,"§aCreate Guild","§7Costs $"+svc.config.guildCreatePrice,"§7No charge if validation fails"),(p,c)->{if(svc.create(p,d.name,d.tag,d.color,d.publicGuild,d.description)){Guild g=svc.mine(p);g.icon=d.icon;svc.store.save();drafts.remove(p.method_5667());guild(p,svc,g,false);}else create(p,svc);});
        m.slot(31,item(class_1802.field_8107,"§7Back"),(p,c)->start(p,svc)); m.open(player,"Create Guild");
    }
    /**
     * The 16 color code characters and the 16 item constants pair by index, filling slots 0–15.
     * With a null guild the pick goes into the player's Draft. Otherwise it needs manage_settings,
     * writes an audit line with the clicker's UUID, and saves. Back follows the same null test to
     * choose its destination.
     */
    private static void colors(class_3222 p,GuildService svc,Guild g,boolean admin){String[] c={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};class_1792[] woolItems={class_1802.field_19059,class_1802.field_19055,class_1802.field_19057,class_1802.field_8821,class_1802.field_19058,class_1802.field_19054,class_1802.field_19045,class_1802.field_19052,class_1802.field_19051,class_1802.field_19047,class_1802.field_19049,class_1802.field_19053,class_1802.field_8197,class_1802.field_19046,class_1802.field_19048,class_1802.field_19044};Menu m=new Menu(3);for(int i=0;i<16;i++){String color="§"+c[i];m.slot(i,item(woolItems[i],color+"Color &"+c[i]),(pl,cur)->{if(g==null){draft(pl).color=color;create(pl,svc);}else if(can(pl,svc,g,"manage_settings",admin)){g.color=color;g.addAudit(pl.method_5667()+ " changed guild color");svc.store.save();settings(pl,svc,g,admin);}});}m.slot(22,item(class_1802.field_8107,"§7Back"),(pl,cur)->{if(g==null)create(pl,svc);else settings(pl,svc,g,admin);});m.open(p,"Choose Guild Color");}
    /**
     * The consumer runs later, when GuildChatInput hands over the player and their typed line, so
     * anything it checks must be checked again inside it.
     */
    private static void ask(class_3222 p,String prompt,BiConsumer<class_3222,String> consumer){GuildChatInput.ask(p,prompt,consumer);}
    /**
     * The admin flag alone grants nothing; it helps only together with cobbleguilds.admin.manage.
     * Otherwise the guild's own permission for the player decides. A refusal messages the player
     * and returns false, which callers use to stop.
     */
    private static boolean can(class_3222 p,GuildService svc,Guild g,String perm,boolean admin){if(admin&&svc.isAdmin(p,"cobbleguilds.admin.manage"))return true;if(g.allowed(p.method_5667(),perm))return true;GuildService.tell(p,"You do not have permission to perform this action.");return false;}
    /**
     * Admin mode needs admin.gui. The list skips closed guilds and sorts them by lower-cased name.
     * An admin click opens the guild's full menu in admin mode, while a player click opens the
     * join preview. Paging matches the archive list: 45 per page with controls in slots 45, 49 and
     * 53.
     */
    public static void browse(class_3222 player, GuildService svc, int page, boolean admin) {
        if(admin&&!svc.isAdmin(player,"cobbleguilds.admin.gui")){GuildService.tell(player,"Access denied.");return;} List<Guild>list=svc.store.all().stream().filter(g->!g.closed).sorted(Comparator.comparing(g->g.name.toLowerCase(Locale.ROOT))).toList(); Menu m=new Menu(6);int start=Math.max(0,page)*45;for(int i=start;i<Math.min(list.size(),start+45);i++){Guild g=list.get(i);m.slot(i-start,guildIcon(g),(p,c)->{if(admin)guild(p,svc,g,true);else preview(p,svc,g);});} if(page>0)m.slot(45,item(class_1802.field_8107,"Previous Page"),(p,c)->browse(p,svc,page-1,admin)); if(start+45<list.size())m.slot(53,item(class_1802.field_8107,"Next Page"),(p,c)->browse(p,svc,page+1,admin)); m.slot(49,item(class_1802.field_8077,"§7Back"),(p,c)->{if(admin)adminHub(p,svc);else start(p,svc);}); m.open(player,admin?"Admin · All Guilds":"Browse Guilds");
    }
    /**
     * Join or apply depends on svc.join. Whether the player ended up a member is learned afterward
     * through svc.mine. Back always returns to browse page 0, not the page the guild was picked
     * from.
     */
    private static void preview(class_3222 p,GuildService svc,Guild g){Menu m=new Menu(3);m.slot(11,guildIcon(g),(pl,c)->{});m.slot(15,item(g.publicGuild?class_1802.field_8687:class_1802.field_8407,g.publicGuild?"§aJoin Guild":"§eApply to Guild","§7Click to confirm"),(pl,c)->{svc.join(pl,g.name);if(svc.mine(pl)!=null)guild(pl,svc,svc.mine(pl),false);else start(pl,svc);});m.slot(22,item(class_1802.field_8107,"Back"),(pl,c)->browse(pl,svc,0,false));m.open(p,"Guild · "+g.name);}
    /**
     * A null or closed guild falls back to start. Admin mode needs admin.gui. Otherwise the viewer
     * must be a member. Every button passes adminMode on, so each submenu applies its own admin
     * rules.
     */
    public static void guild(class_3222 p, GuildService svc, Guild g, boolean adminMode) {
        if(g==null||g.closed){start(p,svc);return;} if(adminMode){if(!svc.isAdmin(p,"cobbleguilds.admin.gui")){GuildService.tell(p,"Access denied.");return;}} else if(!g.contains(p.method_5667())){GuildService.tell(p,"Not a guild member.");return;}
        Menu m=new Menu(6);m.slot(4,item(material(g.icon),g.color+g.name,"§7Leader: §e"+g.memberNames.getOrDefault(g.leader,"Unknown"),"§7Tag: "+g.tag,"§7Level: "+g.level,"§7Members: "+g.members.size(),"§7"+g.description),(p1,c)->settings(p1,svc,g,adminMode));
        m.slot(10,item(class_1802.field_8575,"§bMembers","§7Manage members and roles"),(p1,c)->members(p1,svc,g,adminMode,0)); m.slot(11,item(class_1802.field_8695,"§6Guild Bank","§7Balance: $"+g.bank,"§7Click to deposit/withdraw"),(p1,c)->bank(p1,svc,g,adminMode)); m.slot(12,item(class_1802.field_8106,"§6Guild Chest","§7"+g.chestRows*9+" slots"),(p1,c)->GuildMenus.openChest(p1,svc,g,adminMode)); m.slot(13,item(class_1802.field_8598,"§dGuild Buffs","§7Shop and active effects"),(p1,c)->buffs(p1,svc,g,adminMode)); m.slot(14,item(class_1802.field_8529,"§aGuild Quests","§7Daily and weekly shared challenges"),(p1,c)->quests(p1,svc,g,adminMode,0)); m.slot(15,item(class_1802.field_8371,"§fGuild Ranks","§7Configure roles and permissions"),(p1,c)->ranks(p1,svc,g,adminMode)); m.slot(16,item(class_1802.field_8674,"§eApplications","§7Pending: "+g.pending.size()),(p1,c)->pending(p1,svc,g,adminMode));
        // GuildLevels.threshold caps the level at GuildLevels.MAX, so the XP readout never asks
        // for a threshold beyond it.
        m.slot(19,item(class_1802.field_8287,"§aLevel "+g.level,"§7XP: "+g.experience+" / "+GuildLevels.threshold(g.level+1),"§7Increasing XP per level"),(p1,c)->experience(p1,svc,g,adminMode));
        // Each of these buttons only navigates to a submenu, carrying the guild and adminMode; no
        // permission is checked at this level.
        m.slot(20,item(class_1802.field_8733,"§aGuild Upgrades","§7Chest and member capacity"),(p1,c)->upgrades(p1,svc,g,adminMode));m.slot(21,item(class_1802.field_8251,"§bGuild Home","§7Click to teleport or set home"),(p1,c)->home(p1,svc,g,adminMode));m.slot(22,item(class_1802.field_8674,"§eGuild Announcement","§7"+(g.announcement.isBlank()?"No announcement":g.announcement),"§7Click to read or edit"),(p1,c)->announcement(p1,svc,g,adminMode));m.slot(23,item(class_1802.field_8895,"§dGuild Bingo","§7Weekly cooperative 3x3 board"),(p1,c)->bingo(p1,svc,g,adminMode));m.slot(24,item(class_1802.field_8288,"§bAlliances","§7Allied guilds: "+g.allies.size()),(p1,c)->alliances(p1,svc,g,adminMode));m.slot(25,item(class_1802.field_8477,"§eWeekly Guild Challenge","§7Competition scoreboard"),(p1,c)->challenge(p1,svc,g,adminMode));m.slot(28,item(class_1802.field_8137,"§6Guild Achievements","§7Unlocked: "+g.achievements.size()),(p1,c)->achievements(p1,svc,g,adminMode));m.slot(29,item(class_1802.field_27063,"§dGuild Milestones","§7Long-term objectives"),(p1,c)->milestones(p1,svc,g,adminMode));m.slot(30,item(class_1802.field_8407,"§aGuild Bounties","§7Capture species for quests"),(p1,c)->bounties(p1,svc,g,adminMode));m.slot(31,item(class_1802.field_8557,"§fGuild Activity Logs","§7Recent activity"),(p1,c)->logs(p1,svc,g,adminMode));m.slot(32,item(class_1802.field_8448,"§eGuild Settings","§7Customize name, tag, description"),(p1,c)->settings(p1,svc,g,adminMode)); m.slot(33,item(class_1802.field_16315,"§bInvite a Player","§7Click and type their online username"),(p1,c)->invite(p1,svc,g,adminMode));
        // Chat messages that are blank or longer than 250 characters are dropped without a
        // message, and the guild menu reopens either way. The leader sees Disband where others see
        // Leave. Leadership is re-checked when Disband is confirmed. Back calls p1.method_7346()
        // because the member flow has no higher menu.
        if(!adminMode){m.slot(38,item(class_1802.field_8674,"§aSend Guild Chat","§7Click and type a private guild message"),(pl,c)->ask(pl,"a guild chat message",(a2,value)->{if(!value.isBlank()&&value.length()<=250)svc.sendGuildChat(a2,value);guild(a2,svc,g,false);}));m.slot(39,item(class_1802.field_8674,"§bSend Alliance Chat","§7Click and type an alliance message"),(pl,c)->ask(pl,"an alliance chat message",(a2,value)->{if(!value.isBlank()&&value.length()<=250)svc.sendAllianceChat(a2,value);guild(a2,svc,g,false);}));if(!g.isLeader(p.method_5667()))m.slot(41,item(class_1802.field_8077,"§cLeave Guild","§7Requires confirmation"),(p1,c)->confirm(p1,"Leave "+g.name+"?",()->{svc.leave(p1);start(p1,svc);},()->guild(p1,svc,g,false)));else m.slot(41,item(class_1802.field_8077,"§cDisband Guild","§7This archives guild funds and items","§cIrreversible without administrator"),(p1,c)->confirm(p1,"Archive and disband "+g.name+"?",()->{if(g.isLeader(p1.method_5667()))svc.disband(p1,false,g);start(p1,svc);},()->guild(p1,svc,g,false)));m.slot(49,item(class_1802.field_8107,"§7Back"),(p1,c)->p1.method_7346());}
        // Admin mode replaces the member-only row with an info slot and a Back to adminHub. The
        // title gains an "ADMIN · " prefix so the mode is visible.
        if(adminMode){m.slot(48,item(class_1802.field_8077,"§cAdmin View","§7Guild: "+g.name,"§7Leader: "+g.memberNames.getOrDefault(g.leader,"Unknown")),(pl,c)->{});m.slot(49,item(class_1802.field_8107,"§7Back"),(pl,c)->adminHub(pl,svc));} m.open(p,(adminMode?"ADMIN · ":"")+g.name);
    }
    /**
     * Entry points that find the player's own guild and open one submenu directly, falling back to
     * start when the player has no guild.
     */
    public static void buffsMenu(class_3222 p,GuildService svc){Guild g=svc.mine(p);if(g==null)start(p,svc);else buffs(p,svc,g,false);} public static void questsMenu(class_3222 p,GuildService svc){Guild g=svc.mine(p);if(g==null)start(p,svc);else quests(p,svc,g,false,0);} public static void announcementMenu(class_3222 p,GuildService svc){Guild g=svc.mine(p);if(g==null)start(p,svc);else announcement(p,svc,g,false);}
    /**
     * Needs manage_settings to open, and each callback checks again when it runs. A new name or
     * tag is refused if it matches, ignoring case, either the name or the tag of any other open
     * guild, so a guild cannot take another guild's tag as its name. Name, tag and color changes
     * are audited; visibility, icon and description changes are saved without an audit line.
     */
    private static void settings(class_3222 p,GuildService svc,Guild g,boolean admin){if(!can(p,svc,g,"manage_settings",admin))return;Menu m=new Menu(4);m.slot(10,item(class_1802.field_8407,"§eName: "+g.name,"§7Click and type in chat"),(pl,c)->ask(pl,"a new guild name",(a2,value)->{if(!can(a2,svc,g,"manage_settings",admin))return;if(!value.matches("[A-Za-z0-9 _-]{3,24}")||svc.store.all().stream().anyMatch(other->other!=g&&!other.closed&&(other.name.equalsIgnoreCase(value)||other.tag.equalsIgnoreCase(value)))){GuildService.tell(a2,"Invalid or duplicate guild name.");}else{g.name=value;g.addAudit(a2.method_5667()+" updated name");svc.store.save();}settings(a2,svc,g,admin);}));m.slot(11,item(class_1802.field_8448,"§eTag: "+g.tag,"§7Click and type in chat"),(pl,c)->ask(pl,"a new guild tag",(a2,value)->{if(!can(a2,svc,g,"manage_settings",admin))return;if(!value.matches("[A-Za-z0-9]{2,4}")||svc.store.all().stream().anyMatch(other->other!=g&&!other.closed&&(other.tag.equalsIgnoreCase(value)||other.name.equalsIgnoreCase(value)))){GuildService.tell(a2,"Invalid or duplicate tag.");}else{g.tag=value;g.addAudit(a2.method_5667()+" updated tag");svc.store.save();}settings(a2,svc,g,admin);}));m.slot(12,item(class_1802.field_8725,"§eColor: "+g.color+"Example"),(pl,c)->colors(pl,svc,g,admin));m.slot(13,item(g.publicGuild?class_1802.field_8691:class_1802.field_8594,g.publicGuild?"§aPublic":"§eApplications Required","§7Click to toggle"),(pl,c)->{if(!can(pl,svc,g,"manage_settings",admin))return;g.publicGuild=!g.publicGuild;svc.store.save();settings(pl,svc,g,admin);});m.slot(14,item(material(g.icon),"§eGuild Icon","§7Item in hand or cursor","§7Your item is not consumed"),(pl,c)->{if(!can(pl,svc,g,"manage_settings",admin))return;class_1799 icon=c.method_7960()?pl.method_6047():c;if(icon.method_7960()){GuildService.tell(pl,"Hold an item in your hand or cursor first.");return;}g.icon=class_7923.field_41178.method_10221(icon.method_7909()).toString();svc.store.save();settings(pl,svc,g,admin);});m.slot(15,item(class_1802.field_8674,"§eDescription","§7"+g.description,"§7Click to edit in chat"),(pl,c)->ask(pl,"a description (max 220 characters)",(a2,value)->{if(!can(a2,svc,g,"manage_settings",admin))return;if(value.length()>220)GuildService.tell(a2,"Description too long.");else{g.description=value;svc.store.save();}settings(a2,svc,g,admin);}));m.slot(31,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Settings");}
    /**
     * Open to members, or in admin mode to holders of admin.bank. Preset amounts of 1,000 to
     * 1,000,000 put deposits in slots 10–13 and withdrawals in 19–22. A deposit happens only if
     * the clicker is a member, so an admin outside the guild can withdraw but not deposit. Custom
     * amounts go through GuildMoney.amount, and any exception becomes "Invalid amount."
     */
    private static void bank(class_3222 p,GuildService svc,Guild g,boolean admin){if(!g.contains(p.method_5667())&&(!admin||!svc.isAdmin(p,"cobbleguilds.admin.bank")))return;Menu m=new Menu(4);m.slot(4,item(class_1802.field_8494,"§6Bank: $"+g.bank,"§7Maintenance: $"+svc.config.dailyFeePrice),(pl,c)->{});int[] vals={1_000,10_000,100_000,1_000_000};for(int i=0;i<vals.length;i++){BigInteger amount=BigInteger.valueOf(vals[i]);m.slot(10+i,item(class_1802.field_8687,"§aDeposit $"+amount),(pl,c)->{if(g.contains(pl.method_5667()))svc.bankDeposit(pl,amount);bank(pl,svc,g,admin);});m.slot(19+i,item(class_1802.field_8695,"§eWithdraw $"+amount),(pl,c)->{svc.bankWithdraw(pl,amount,admin,g);bank(pl,svc,g,admin);});}m.slot(16,item(class_1802.field_8674,"§aCustom Deposit","§7Click and type amount"),(pl,c)->ask(pl,"a positive deposit amount",(a2,value)->{try{if(g.contains(a2.method_5667()))svc.bankDeposit(a2,GuildMoney.amount(value));}catch(Exception ex){GuildService.tell(a2,"Invalid amount.");}bank(a2,svc,g,admin);}));m.slot(25,item(class_1802.field_8674,"§eCustom Withdrawal","§7Click and type amount"),(pl,c)->ask(pl,"a positive withdrawal amount",(a2,value)->{try{svc.bankWithdraw(a2,GuildMoney.amount(value),admin,g);}catch(Exception ex){GuildService.tell(a2,"Invalid amount.");}bank(a2,svc,g,admin);}));m.slot(31,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Bank");}
    /**
     * Lists only offers enabled in config, packed from slot 0. Active state and remaining time are
     * computed once, at build time. Admin mode cannot buy. Buying needs purchase_buffs with the
     * admin bypass turned off, then a confirmation before GuildBuffs.buy. The info item uses
     * material, which falls back if that id is not registered.
     */
    private static void buffs(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(6);long now=System.currentTimeMillis();int slot=0;for(GuildBuffs.Offer o:GuildBuffs.OFFERS){if(!GuildBuffs.enabled(svc.config,o))continue;Guild.Effect fx=g.effects.get(o.id());boolean active=GuildBuffs.active(fx,now);m.slot(slot++,item(active?class_1802.field_8598:class_1802.field_8529,"§d"+o.label(),"§7Price: $"+GuildBuffs.price(svc.config,o),"§7Duration: "+(o.minutes()==0?"Permanent":o.minutes()+" minutes"),"§7Status: "+(active?GuildBuffs.durationText(fx,now):"Not active"),"§eClick to purchase for guild"),(pl,c)->{if(admin){GuildService.tell(pl,"Admin cannot purchase buffs on another guild's behalf.");return;}if(!can(pl,svc,g,"purchase_buffs",false))return;confirm(pl,"Buy "+o.label()+" for $"+GuildBuffs.price(svc.config,o)+"?",()->{GuildBuffs.buy(svc,pl,o.id());buffs(pl,svc,g,false);},()->buffs(pl,svc,g,false));});}m.slot(39,item(material("cobblemon:poke_ball"),"§eHow Guild Buffs Stack","§7Catch Rate x1.5 and x2 do not stack.","§7Only the strongest active buff applies.","§7When x2 expires, permanent x1.5 resumes","§7if your guild already owns it.","§7Shiny Luck x2 and x3 work the same way:","§7x2 resumes after x3 expires if still active.","§8Poké Ball item multipliers are separate."),(pl,c)->{});m.slot(47,item(class_1802.field_8557,"§aActive Effects","§7Click to view timers"),(pl,c)->effects(pl,svc,g,admin));m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Buff Shop");}
    /**
     * Lists only effects still active at build time. The two effective multipliers come from
     * GuildBuffs.multiplier for the whole guild rather than from any single offer.
     */
    private static void effects(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(6);int slot=0;long now=System.currentTimeMillis();for(GuildBuffs.Offer o:GuildBuffs.OFFERS){Guild.Effect fx=g.effects.get(o.id());if(!GuildBuffs.active(fx,now))continue;m.slot(slot++,item(class_1802.field_8598,"§d"+o.label(),"§7Remaining: "+GuildBuffs.durationText(fx,now)),(pl,c)->{});}m.slot(39,item(material("cobblemon:poke_ball"),"§bGuild Buff Stacking Rules","§7Effective catch-rate bonus: x"+GuildBuffs.multiplier(g,GuildBuffs.Kind.CATCH,now),"§7Effective shiny-luck bonus: x"+GuildBuffs.multiplier(g,GuildBuffs.Kind.SHINY,now),"§7Catch x1.5 / x2 do not stack; strongest wins.","§7After x2 expires, permanent x1.5 resumes.","§7Shiny x2 / x3 also do not stack.","§7After x3 expires, x2 resumes if still active."),(pl,c)->{});m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->buffs(pl,svc,g,admin));m.open(p,"Active Guild Effects");}
    /**
     * The chest price index is chestRows − 1, and an index past the config array shows "MAX".
     * Example: chestRows 3 reads chestUpgradePrices[2]. Member capacity stops at 100. The confirm
     * re-checks permission and funds, stores the reduced balance as a decimal string, and raises
     * memberSlotsBonus by the increment, at least 1, capped at 100. Example: bonus 98 with
     * increment 5 gives min(100, 103) = 100.
     */
    private static void upgrades(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(3);int tier=g.chestRows-1;String price=tier<svc.config.chestUpgradePrices.length?svc.config.chestUpgradePrices[tier]:"MAX";m.slot(11,item(class_1802.field_8106,"§eChest: "+g.chestRows*9+" slots","§7Next: $"+price,"§eClick to upgrade"),(pl,c)->{if(!can(pl,svc,g,"upgrade_chest",admin))return;if(admin){GuildService.tell(pl,"Chest upgrades must be purchased by guild members.");return;}confirm(pl,"Upgrade chest for $"+price+"?",()->{svc.upgradeChest(pl);upgrades(pl,svc,g,admin);},()->upgrades(pl,svc,g,admin));});m.slot(15,item(class_1802.field_8575,"§bMembers: "+g.capacity(svc.config.maxGuildMembers),"§7Next upgrade: $"+svc.config.guildMemberUpgradeCost),(pl,c)->{if(!can(pl,svc,g,"manage_upgrades",admin))return;if(g.capacity(svc.config.maxGuildMembers)>=100)return;var cost=BigInteger.valueOf(svc.config.guildMemberUpgradeCost);confirm(pl,"Increase member capacity for $"+cost+"?",()->{if(!can(pl,svc,g,"manage_upgrades",admin))return;if(g.funds().compareTo(cost)<0){GuildService.tell(pl,"Insufficient guild funds.");upgrades(pl,svc,g,admin);return;}g.bank=g.funds().subtract(cost).toString();g.memberSlotsBonus=Math.min(100,g.memberSlotsBonus+Math.max(1,svc.config.guildMemberUpgradeIncrement));svc.store.save();upgrades(pl,svc,g,admin);},()->upgrades(pl,svc,g,admin));});m.slot(22,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Upgrades");}
    /**
     * Teleporting is limited to members. Setting the home needs manage_home and membership as
     * well, so admin mode cannot set a home for a guild the admin is not in, because the location
     * comes from the clicker.
     */
    private static void home(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(3);m.slot(11,item(class_1802.field_8634,"§bTeleport to Guild Home","§7"+(g.homeWorld.isBlank()?"Not set":g.homeWorld)),(pl,c)->{if(!g.contains(pl.method_5667())){GuildService.tell(pl,"Only members can teleport to their home.");return;}GuildExtras.teleportHome(pl);});m.slot(15,item(class_1802.field_8251,"§eSet Guild Home","§7Requires Manage Home permission"),(pl,c)->{if(!can(pl,svc,g,"manage_home",admin))return;if(!g.contains(pl.method_5667())){GuildService.tell(pl,"Enter the guild before setting its home.");return;}confirm(pl,"Set home at your current location?",()->{GuildExtras.setHome(pl);home(pl,svc,g,admin);},()->home(pl,svc,g,admin));});m.slot(22,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Home");}
    /**
     * The edit button appears only when canSilent passes, and the callback checks again with can.
     * Every § is replaced with a space so the saved text cannot carry formatting codes. After
     * saving, every online member is sent the new text.
     */
    private static void announcement(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(3);m.slot(11,item(class_1802.field_8529,"§eCurrent Announcement","§7"+(g.announcement.isBlank()?"No announcement":g.announcement)),(pl,c)->{});if(canSilent(p,svc,g,"manage_settings",admin))m.slot(15,item(class_1802.field_8674,"§aEdit Announcement","§7Click and type your announcement"),(pl,c)->ask(pl,"an announcement (up to 220 characters)",(a2,value)->{if(!can(a2,svc,g,"manage_settings",admin))return;if(value.length()>220)GuildService.tell(a2,"Announcement is too long.");else{g.announcement=value.replace('§',' ');g.addAudit(a2.method_5667()+" changed announcement");svc.store.save();for(class_3222 member:svc.server.method_3760().method_14571())if(g.contains(member.method_5667()))GuildService.tell(member,"Guild Announcement: "+g.announcement);}announcement(a2,svc,g,admin);}));m.slot(22,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Announcement");}
    /**
     * canSilent applies the same rule as can but sends no message, so it decides whether a button
     * appears. invite lets any member type a name, since svc.invite is left to judge the rest. In
     * admin mode the target goes straight into g.invitations, the direct-join set, if they have no
     * guild and are not banned here. Otherwise the adding player is told the target is
     * unavailable. The name must match an online player exactly.
     */
    private static boolean canSilent(class_3222 p,GuildService s,Guild g,String perm,boolean admin){return admin&&s.isAdmin(p,"cobbleguilds.admin.manage")||g.allowed(p.method_5667(),perm);} private static void invite(class_3222 p,GuildService svc,Guild g,boolean admin){if(!g.contains(p.method_5667())&&!canSilent(p,svc,g,"manage_applications",admin)){GuildService.tell(p,"Admin invitations require Manage Guild permission.");return;}ask(p,"the exact username of an ONLINE player",(pl,value)->{if(!g.contains(pl.method_5667())&&!canSilent(pl,svc,g,"manage_applications",admin))return;class_3222 target=svc.server.method_3760().method_14566(value);if(target==null)GuildService.tell(pl,"Player must be online.");else if(admin){if(svc.mine(target)==null&&!g.banned.contains(target.method_5845())){g.invitations.add(target.method_5845());svc.store.save();GuildService.tell(target,"Admin invited you to "+g.name+". Open /guilds > Invitations to accept.");}else GuildService.tell(pl,"Target is unavailable.");}else svc.invite(pl,target);guild(pl,svc,g,admin);});}
    private static void pending(class_3222 p, GuildService svc, Guild g, boolean admin) {
        // Needs manage_applications. It iterates a copy of g.pending so the list is fixed for this
        // build, stopping at 45 applicants.
        if(!can(p,svc,g,"manage_applications",admin))return;Menu m=new Menu(6);int slot=0;for(String id:List.copyOf(g.pending)){if(slot>=45)break;m.slot(slot++,applicantHead(svc,id,"§7Click to review application"),(pl,c)->reviewApplication(pl,svc,g,admin,id));} m.slot(49,item(class_1802.field_8107,"Back"),(p1,c)->guild(p1,svc,g,admin)); m.open(p,"Guild Applications");
    }
    /**
     * The target is looked up once when the screen opens, so an applicant who logs in later gets
     * no name recorded and no message. Accepting requires that the store finds no guild for the
     * applicant and that the member count is below capacity. It then adds them with the default
     * rank. Both buttons re-check permission and that the application is still pending before
     * changing anything.
     */
    private static void reviewApplication(class_3222 p,GuildService svc,Guild g,boolean admin,String id){if(!can(p,svc,g,"manage_applications",admin)||!g.pending.contains(id)){pending(p,svc,g,admin);return;}class_3222 target=svc.server.method_3760().method_14602(UUID.fromString(id));Menu m=new Menu(3);m.slot(4,applicantHead(svc,id,"§7Pending application"),(pl,c)->{});m.slot(11,item(class_1802.field_8733,"§aAccept Player"),(pl,c)->{if(!can(pl,svc,g,"manage_applications",admin)||!g.pending.contains(id))return;if(svc.store.member(UUID.fromString(id))==null&&g.members.size()<g.capacity(svc.config.maxGuildMembers)){g.pending.remove(id);g.members.put(id,g.defaultRank());if(target!=null){g.memberNames.put(id,target.method_5477().getString());GuildService.tell(target,"Your application to "+g.name+" was accepted.");}g.addAudit(pl.method_5667()+" approved "+id);svc.store.save();pending(pl,svc,g,admin);}else GuildService.tell(pl,"Cannot accept: player in a guild or guild is full.");});m.slot(15,item(class_1802.field_8077,"§cDecline Application"),(pl,c)->{if(!can(pl,svc,g,"manage_applications",admin)||!g.pending.contains(id))return;g.pending.remove(id);g.addAudit(pl.method_5667()+" declined "+id);svc.store.save();if(target!=null)GuildService.tell(target,"Your application to "+g.name+" was declined.");pending(pl,svc,g,admin);});m.slot(22,item(class_1802.field_8107,"Back"),(pl,c)->pending(pl,svc,g,admin));m.open(p,"Review Application");}
    /**
     * Unlike the other lists, page is not clamped; callers only pass 0 or values reached through
     * Previous and Next.
     */
    private static void members(class_3222 p,GuildService svc,Guild g,boolean admin,int page){Menu m=new Menu(6);List<String> ids=new ArrayList<>(g.members.keySet());int start=page*45;for(int i=start;i<Math.min(ids.size(),start+45);i++){String id=ids.get(i);m.slot(i-start,head(g,id,svc),(p1,c)->member(p1,svc,g,admin,id,page));} if(page>0)m.slot(45,item(class_1802.field_8107,"Previous"),(p1,c)->members(p1,svc,g,admin,page-1)); if(start+45<ids.size())m.slot(53,item(class_1802.field_8107,"Next"),(p1,c)->members(p1,svc,g,admin,page+1)); m.slot(49,item(class_1802.field_8107,"Back"),(p1,c)->guild(p1,svc,g,admin)); m.open(p,"Guild Members");}
    /**
     * A viewer with admin.manage in admin mode counts as top priority, and one with no rank counts
     * as −1. A member can be acted on only if they are not the viewer, not the leader, and hold a
     * strictly lower priority. Example: viewer priority 5 cannot act on priority 5, only on 4 or
     * less. Kick recomputes this at confirm time. Transfer demotes the old leader to the default
     * rank and gives the target the "leader" rank id. The admin ban clears the player from all
     * member and invite sets and records the ban.
     */
    private static void member(class_3222 p,GuildService svc,Guild g,boolean admin,String id,int page){if(!g.members.containsKey(id)){members(p,svc,g,admin,page);return;}UUID target=UUID.fromString(id);Guild.Rank targetRank=g.rank(target);Guild.Rank own=g.rank(p.method_5667());int yourPriority=admin&&svc.isAdmin(p,"cobbleguilds.admin.manage")?Integer.MAX_VALUE:own==null?-1:own.priority;boolean actionable=!target.equals(p.method_5667())&&!g.isLeader(target)&&targetRank!=null&&targetRank.priority<yourPriority;Menu m=new Menu(3);m.slot(4,head(g,id,svc),(pl,c)->{});if(actionable&&canSilent(p,svc,g,"manage_ranks",admin))m.slot(11,item(class_1802.field_8448,"§eAssign Rank","§7Click to select a rank"),(pl,c)->assignRank(pl,svc,g,admin,id,page));if(actionable&&canSilent(p,svc,g,"kick",admin))m.slot(15,item(class_1802.field_8077,"§cKick Member","§7Confirm before removing"),(pl,c)->confirm(pl,"Kick member "+g.memberNames.getOrDefault(id,id)+"?",()->{if(!can(pl,svc,g,"kick",admin))return;Guild.Rank tr=g.rank(target);Guild.Rank myRank=g.rank(pl.method_5667());int priority=admin&&svc.isAdmin(pl,"cobbleguilds.admin.manage")?Integer.MAX_VALUE:myRank==null?-1:myRank.priority;if(!target.equals(pl.method_5667())&&!g.isLeader(target)&&tr!=null&&tr.priority<priority){g.members.remove(id);g.addAudit(pl.method_5667()+" kicked "+id);svc.store.save();members(pl,svc,g,admin,page);}},()->member(pl,svc,g,admin,id,page)));if(g.isLeader(p.method_5667()) && !g.isLeader(target)) m.slot(13,item(class_1802.field_8137,"§6Transfer Guild Leadership","§7Click to confirm transfer","§cYou will become a regular member"),(p1,c)->confirm(p1,"Transfer leadership to "+g.memberNames.getOrDefault(id,id)+"?",()->{if(!g.isLeader(p1.method_5667())||!g.contains(target)||p1.method_5667().equals(target))return; g.members.put(p1.method_5845(),g.defaultRank()); g.members.put(id,"leader"); g.leader=id; g.addAudit(p1.method_5667()+" transferred leadership to "+id); svc.store.save(); guild(p1,svc,g,admin);},()->member(p1,svc,g,admin,id,page))); if(admin&&svc.isAdmin(p,"cobbleguilds.admin.moderation")&&!g.isLeader(target))m.slot(16,item(class_1802.field_8793,"§cBan From Guild","§7Prevent joining until unbanned"),(pl,c)->confirm(pl,"Guild-ban "+g.memberNames.getOrDefault(id,id)+"?",()->{if(!svc.isAdmin(pl,"cobbleguilds.admin.moderation"))return;g.members.remove(id);g.pending.remove(id);g.invitations.remove(id);g.ordinaryInvites.remove(id);g.banned.add(id);g.addAudit("ADMIN "+pl.method_5667()+" banned "+id);svc.store.save();members(pl,svc,g,admin,page);},()->member(pl,svc,g,admin,id,page))); m.slot(22,item(class_1802.field_8107,"Back"),(pl,c)->members(pl,svc,g,admin,page)); m.open(p,"Guild Member");}
    /**
     * Lists ranks other than "leader" whose priority is below the actor's, in up to 27 slots. The
     * click repeats every check against current data. The target must still rank below the actor,
     * the chosen rank must also be below, and the target cannot be the leader or the actor.
     */
    private static void assignRank(class_3222 p,GuildService svc,Guild g,boolean admin,String id,int page){if(!can(p,svc,g,"manage_ranks",admin))return;Guild.Rank actor=g.rank(p.method_5667());int priority=admin&&svc.isAdmin(p,"cobbleguilds.admin.manage")?Integer.MAX_VALUE:actor.priority;Menu m=new Menu(4);int slot=0;for(var entry:g.ranks.entrySet()){if(slot>=27)break;String rank=entry.getKey();Guild.Rank r=entry.getValue();if(rank.equals("leader")||r.priority>=priority)continue;m.slot(slot++,item(class_1802.field_8407,"§e"+r.name,"§7Priority: "+r.priority),(pl,c)->{if(!can(pl,svc,g,"manage_ranks",admin))return;UUID target=UUID.fromString(id);Guild.Rank tr=g.rank(target),my=g.rank(pl.method_5667());int max=admin&&svc.isAdmin(pl,"cobbleguilds.admin.manage")?Integer.MAX_VALUE:my.priority;if(tr==null||tr.priority>=max||r.priority>=max||g.isLeader(target)||pl.method_5667().equals(target))return;g.members.put(id,rank);g.addAudit(pl.method_5667()+" assigned "+id+" to "+rank);svc.store.save();member(pl,svc,g,admin,id,page);});}m.slot(31,item(class_1802.field_8107,"Back"),(pl,c)->member(pl,svc,g,admin,id,page));m.open(p,"Assign Member Rank");}
    /**
     * Shows up to 27 ranks, with the leader rank labelled "Leader" instead of a number. A new rank
     * id is the name lower-cased with spaces turned into underscores. Example: "Top Dogs" becomes
     * "top_dogs". Both name and id must pass their patterns, and the id must be unused and not
     * "leader". New ranks start at priority 1 and are not the default.
     */
    private static void ranks(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(4);int slot=0;for(var entry:g.ranks.entrySet()){String id=entry.getKey();Guild.Rank r=entry.getValue();if(slot>=27)break;m.slot(slot++,item(class_1802.field_8448,"§e"+r.name,"§7Priority: "+(id.equals("leader")?"Leader":r.priority),"§7Default: "+r.isDefault,"§7Click to edit"),(p1,c)->rank(p1,svc,g,admin,id));}if(canSilent(p,svc,g,"manage_ranks",admin))m.slot(29,item(class_1802.field_8687,"§aCreate Rank","§7Click and type a rank name"),(p1,c)->ask(p1,"a new rank name (1-12 characters)",(pl,value)->{if(!can(pl,svc,g,"manage_ranks",admin))return;String id=value.toLowerCase(Locale.ROOT).replace(' ','_');if(!value.matches("[A-Za-z0-9 _-]{1,12}")||!id.matches("[a-z0-9_-]{1,12}")||g.ranks.containsKey(id)||id.equals("leader"))GuildService.tell(pl,"Invalid or duplicate rank name.");else{g.ranks.put(id,new Guild.Rank(value,1,false));g.addAudit(pl.method_5667()+" created rank "+id);svc.store.save();}ranks(pl,svc,g,admin);}));m.slot(31,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Ranks");}
    /**
     * Permission keys offered as toggles in rank, placed one per slot from slot 18 upward, 11 keys
     * in all.
     */
    private static final String[] PERMISSIONS={"chest","bank_withdraw","manage_ranks","kick","manage_applications","manage_settings","purchase_buffs","upgrade_chest","manage_members","manage_home","manage_upgrades"};
    /**
     * Full editing needs manage_ranks, a rank other than "leader", and a rank priority below the
     * editor's own. Rename follows separate rules: only the leader or an admin.manage holder may
     * rename Leader. A new priority must fall in 0..min(editor priority − 1, 999); an admin's
     * limit of 1000 allows 0–999. Setting the default clears the flag on every rank first, so this
     * rank becomes the only default. A permission can be toggled only by the leader, by admin
     * mode, or by an editor who holds that permission. When the add call reports no change, the
     * permission is removed instead.
     */
    private static void rank(class_3222 p,GuildService svc,Guild g,boolean admin,String id){Guild.Rank r=g.ranks.get(id);if(r==null){ranks(p,svc,g,admin);return;}Guild.Rank own=g.rank(p.method_5667());int yourPriority=admin&&svc.isAdmin(p,"cobbleguilds.admin.manage")?Integer.MAX_VALUE:own==null?-1:own.priority;boolean fullEdit=canSilent(p,svc,g,"manage_ranks",admin)&&!id.equals("leader")&&r.priority<yourPriority;Menu m=new Menu(4);m.slot(4,item(class_1802.field_8448,"§e"+r.name,"§7ID: "+id,"§7Priority: "+r.priority,"§7Default: "+r.isDefault),(p1,c)->{});if(canSilent(p,svc,g,"manage_ranks",admin))m.slot(10,item(class_1802.field_8407,"§eRename","§7Click to type new name"),(pl,c)->ask(pl,"a rank name (max 12 characters)",(a2,value)->{if(!can(a2,svc,g,"manage_ranks",admin))return;if(!value.matches("[A-Za-z0-9 _-]{1,12}"))GuildService.tell(a2,"Invalid rank name.");else if(id.equals("leader")&&!g.isLeader(a2.method_5667())&&(!admin||!svc.isAdmin(a2,"cobbleguilds.admin.manage")))GuildService.tell(a2,"Only the leader may rename Leader.");else if(!id.equals("leader")&&(!canSilent(a2,svc,g,"manage_ranks",admin)||g.ranks.get(id).priority>=(admin?Integer.MAX_VALUE:g.rank(a2.method_5667()).priority)))GuildService.tell(a2,"Cannot edit this rank.");else{r.name=value;svc.store.save();}rank(a2,svc,g,admin,id);}));if(fullEdit){m.slot(11,item(class_1802.field_8287,"§aPriority: "+r.priority,"§7Click and type number"),(pl,c)->ask(pl,"a rank priority from 0 to 999",(a2,value)->{if(!can(a2,svc,g,"manage_ranks",admin))return;try{int priority=Integer.parseInt(value),max=admin&&svc.isAdmin(a2,"cobbleguilds.admin.manage")?1000:g.rank(a2.method_5667()).priority;if(priority<0||priority>=max||priority>999)GuildService.tell(a2,"Priority out of range.");else{r.priority=priority;svc.store.save();}}catch(NumberFormatException ex){GuildService.tell(a2,"Enter a number.");}rank(a2,svc,g,admin,id);}));m.slot(12,item(r.isDefault?class_1802.field_8687:class_1802.field_8725,"§eDefault Rank: "+r.isDefault,"§7Click to set as default"),(pl,c)->{if(!can(pl,svc,g,"manage_ranks",admin))return;g.ranks.values().forEach(other->other.isDefault=false);r.isDefault=true;svc.store.save();rank(pl,svc,g,admin,id);});for(int i=0;i<PERMISSIONS.length;i++){String perm=PERMISSIONS[i];boolean has=r.permissions.contains(perm);m.slot(18+i,item(has?class_1802.field_8131:class_1802.field_8298,(has?"§aEnabled: ":"§7Disabled: ")+perm,"§7Click to toggle permission"),(pl,c)->{if(!can(pl,svc,g,"manage_ranks",admin))return;Guild.Rank mine=g.rank(pl.method_5667());int max=admin&&svc.isAdmin(pl,"cobbleguilds.admin.manage")?Integer.MAX_VALUE:mine.priority;if(r.priority>=max||!(admin||g.isLeader(pl.method_5667())||g.allowed(pl.method_5667(),perm)))return;if(!r.permissions.add(perm))r.permissions.remove(perm);g.addAudit(pl.method_5667()+" toggled "+perm+" for "+id);svc.store.save();rank(pl,svc,g,admin,id);});}}
    // Runs whether or not fullEdit held, so every viewer of a rank gets Back.
    m.slot(31,item(class_1802.field_8107,"Back"),(pl,c)->ranks(pl,svc,g,admin)); m.open(p,"Rank · "+r.name);}
    /**
     * Needs both the bingo and quest features enabled. ensureQuests runs first so this week's
     * quests exist. Cells are read by id "bingo-<week>-<i>" for i 0–8 and placed on the 3×3 block
     * of slots 20–22, 29–31 and 38–40. A missing cell leaves its slot empty. The line XP shown is
     * capped at 150.
     */
    public static void bingo(class_3222 p,GuildService svc,Guild g,boolean admin){if(!svc.config.bingoEnabled||!svc.config.questsEnabled){GuildService.tell(p,"Bingo is disabled.");return;}svc.ensureQuests(g);Menu m=new Menu(6);int[] slots={20,21,22,29,30,31,38,39,40};String prefix="bingo-"+svc.currentWeek()+"-";for(int i=0;i<9;i++){Guild.Quest q=g.quests.get(prefix+i);if(q!=null)m.slot(slots[i],questItem(p,q,true),(pl,c)->questDetail(pl,svc,g,admin,q,()->bingo(pl,svc,g,admin)));}m.slot(4,item(class_1802.field_8895,"§dWeekly Guild Bingo","§7Complete lines of three","§7Bonus XP per line: "+Math.min(150,svc.config.bingoLineExperience)),(pl,c)->{});if(!admin)m.slot(47,item(class_1802.field_8106,"§aClaim Rewards"),(pl,c)->{svc.claim(pl);bingo(pl,svc,g,admin);});m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Bingo");}
    /**
     * Maps the quest kind to a sentence. An unknown kind falls back to a generic phrase with
     * underscores turned into spaces.
     */
    private static String questGoal(Guild.Quest q){return switch(q.kind){case "deposit"->"Deposit "+q.target+" new CobbleDollars to bank";case "capture"->"Catch "+q.target+" wild Pokémon together";case "shiny_capture"->"Catch "+q.target+" shiny Pokémon";case "type_capture"->"Catch "+q.target+" "+q.qualifier+"-type Pokémon";case "unique_capture"->"Catch "+q.target+" distinct species";case "species_capture"->"Catch "+q.target+" "+q.qualifier;default->"Complete "+q.target+" "+q.kind.replace('_',' ')+" actions";};}
    /**
     * The reward count is rewardCount when positive, otherwise candies but at least 1. Example:
     * rewardCount 0 and candies 0 shows 1. Completed wins over expired, so a finished quest stays
     * green with status Completed even after its expiry time.
     */
    private static class_1799 questItem(class_3222 p,Guild.Quest q,boolean bingo){long now=System.currentTimeMillis();int reward=q.rewardCount>0?q.rewardCount:Math.max(1,q.candies);String rewardName=GuildRewardCodec.displayName(p.method_5682().method_30611(),q.rewardItemId,q.rewardItemData,reward);return item(bingo?class_1802.field_8895:class_1802.field_8407,(q.completed?"§a":q.expiresAt<=now?"§c":"§e")+q.name,"§7Objective: "+questGoal(q),"§7Guild progress: "+q.progress()+"/"+q.target,"§7Your contribution: "+q.amount(p.method_5667())+"/"+q.minimum,"§7Reward: "+reward+"x "+rewardName,"§7Status: "+(q.completed?"Completed":q.expiresAt<=now?"Expired":"Active"),"§eClick to view objectives, rewards and progress");}
    /**
     * A RuntimeException from decoding, such as a configured item that cannot be resolved, is
     * turned into a placeholder stack so the detail screen still opens.
     */
    private static class_1799 questRewardPreview(class_3222 p,Guild.Quest q){int reward=q.rewardCount>0?q.rewardCount:Math.max(1,q.candies);try{return GuildRewardCodec.decode(p.method_5682().method_30611(),q.rewardItemData,q.rewardItemId,reward);}catch(RuntimeException ex){return item(class_1802.field_8077,"§cReward unavailable","§7A configured mod item is missing or invalid.","§7Ask an administrator to check quest rewards.");}}
    /**
     * Adding 999 before dividing rounds the remaining milliseconds up to whole seconds, and
     * negatives end at 0. Example: 3,725,001 ms gives 3,726 s, shown as "1h 02m 06s".
     */
    private static String questTimeLeft(Guild.Quest q){long seconds=Math.max(0,(q.expiresAt-System.currentTimeMillis()+999)/1000);return String.format(Locale.ROOT,"%dh %02dm %02ds",seconds/3600,(seconds/60)%60,seconds%60);}
    /**
     * Leaves out bingo cells and expired, unfinished quests. Completed quests stay listed even
     * after expiry. Paging works as in the other lists, and Claim is offered only outside admin
     * mode.
     */
    private static void quests(class_3222 p,GuildService svc,Guild g,boolean admin,int page){svc.ensureQuests(g);List<Guild.Quest>list=g.quests.values().stream().filter(q->!q.id.startsWith("bingo-")&&(q.completed||q.expiresAt>System.currentTimeMillis())).toList();Menu m=new Menu(6);int start=page*45;for(int i=start;i<Math.min(list.size(),start+45);i++){Guild.Quest q=list.get(i);m.slot(i-start,questItem(p,q,false),(pl,c)->questDetail(pl,svc,g,admin,q,()->quests(pl,svc,g,admin,page)));}if(page>0)m.slot(45,item(class_1802.field_8107,"Previous"),(pl,c)->quests(pl,svc,g,admin,page-1));if(start+45<list.size())m.slot(53,item(class_1802.field_8107,"Next"),(pl,c)->quests(pl,svc,g,admin,page+1));if(!admin)m.slot(47,item(class_1802.field_8106,"§aClaim Pending Rewards"),(pl,c)->{svc.claim(pl);quests(pl,svc,g,admin,page);});m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Daily & Weekly Quests");}
    /**
     * back lets bingo, quests and bounties share this screen and each return to itself. The reward
     * status is checked in order: already claimed, eligible, completed but not eligible, then in
     * progress. Up to nine contributors are sorted by amount, highest first, into slots 36–44. The
     * claim button appears only outside admin mode for an eligible player, and after svc.claim the
     * screen returns through back.
     */
    private static void questDetail(class_3222 p,GuildService svc,Guild g,boolean admin,Guild.Quest q,Runnable back){Menu m=new Menu(6);boolean bingo=q.id.startsWith("bingo-");int personal=q.amount(p.method_5667());int reward=q.rewardCount>0?q.rewardCount:Math.max(1,q.candies);class_1799 rewardItem=questRewardPreview(p,q);String rewardName=GuildRewardCodec.displayName(rewardItem,q.rewardItemId);m.slot(4,questItem(p,q,bingo),(pl,c)->{});m.slot(11,item(class_1802.field_8251,"§eWhat do I need to do?","§7"+questGoal(q),"§7Complete this together with guild members.","§7Minimum individual participation: "+q.minimum),(pl,c)->{});m.slot(13,rewardItem,(pl,c)->{});m.slot(14,item(class_1802.field_8106,"§aQuest Reward","§7"+reward+"x "+rewardName,"§7Every eligible member gets the reward.","§7No item is consumed from this preview."),(pl,c)->{});m.slot(15,item(class_1802.field_8557,"§bTime Remaining","§7"+(q.expiresAt<=System.currentTimeMillis()?"Expired":questTimeLeft(q))),(pl,c)->{});m.slot(20,item(class_1802.field_8674,"§eShared Guild Progress","§7"+q.progress()+"/"+q.target,"§7"+(q.completed?"Goal completed!":"Work together to finish the quest.")),(pl,c)->{});m.slot(22,item(class_1802.field_8575,"§bYour Contribution","§7"+personal+"/"+q.minimum,"§7"+(personal>=q.minimum?"Participation requirement met":"More participation required")),(pl,c)->{});m.slot(24,item(q.claimed.contains(p.method_5845())?class_1802.field_8131:q.completed?class_1802.field_8687:class_1802.field_8298,"§eReward Status","§7"+(q.claimed.contains(p.method_5845())?"Already claimed":q.eligible(p.method_5667())?"Ready to claim":q.completed?"Not eligible":"Quest in progress")),(pl,c)->{});m.slot(31,item(class_1802.field_8529,"§aGuild Contributions","§7Top contributors listed below"),(pl,c)->{});int slot=36;for(var row:q.contributions.entrySet().stream().sorted((a,b)->Integer.compare(b.getValue(),a.getValue())).limit(9).toList()){String name=g.memberNames.getOrDefault(row.getKey(),row.getKey());m.slot(slot++,item(class_1802.field_8407,"§e"+name,"§7Contributed: "+row.getValue()),(pl,c)->{});}if(!admin&&q.eligible(p.method_5667()))m.slot(47,item(class_1802.field_8106,"§aClaim Your Reward","§7"+reward+"x "+rewardName),(pl,c)->{svc.claim(pl);back.run();});m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->back.run());m.open(p,(bingo?"Bingo":"Quest")+" · "+q.name);}
    /**
     * Display only: an achievement shows as unlocked when its exact title string is in
     * g.achievements.
     */
    private static void achievements(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(6);String[][] targets={{"First 100 Captures","100 total captures"},{"Pokémon Collectors","1,000 total captures"},{"Quest Adventurers","10 completed quests"},{"Quest Masters","100 completed quests"}};for(int i=0;i<targets.length;i++){boolean unlocked=g.achievements.contains(targets[i][0]);m.slot(10+i,item(unlocked?class_1802.field_8687:class_1802.field_8713,(unlocked?"§a":"§7")+targets[i][0],"§7"+targets[i][1],unlocked?"§aUnlocked":"§eLocked"),(pl,c)->{});}m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Achievements");}
    /**
     * Progress is capped at the target, so 750 captures shows 500/500 on the 500 milestone.
     */
    private static void milestones(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(4);int[] capture={100,500,1000,5000,10000},quest={10,50,100,500};for(int i=0;i<capture.length;i++){int t=capture[i];m.slot(10+i,item(g.totalCaptures>=t?class_1802.field_8687:class_1802.field_8634,"§eCapture "+t+" Pokémon","§7Progress: "+Math.min(t,g.totalCaptures)+"/"+t),(pl,c)->{});}for(int i=0;i<quest.length;i++){int t=quest[i];m.slot(19+i,item(g.questsCompleted>=t?class_1802.field_8687:class_1802.field_8529,"§eComplete "+t+" Quests","§7Progress: "+Math.min(t,g.questsCompleted)+"/"+t),(pl,c)->{});}m.slot(31,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Milestones");}
    /**
     * Guilds are ranked by this week's captures, as /guild challenge ranks them; a count from an
     * earlier week counts as 0.
     */
    private static void challenge(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(6);String week=svc.currentWeek();int slot=0;for(Guild x:svc.store.all().stream().filter(y->!y.closed).sorted((a,b)->Long.compare(week.equals(b.weeklyCapturePeriod)?b.weeklyCaptures:0,week.equals(a.weeklyCapturePeriod)?a.weeklyCaptures:0)).limit(45).toList()){long value=week.equals(x.weeklyCapturePeriod)?x.weeklyCaptures:0;m.slot(slot++,item(material(x.icon),"§e#"+slot+" "+x.name,"§7Weekly captures: "+value,"§7Leader: "+x.memberNames.getOrDefault(x.leader,"Unknown")),(pl,c)->{});}m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Weekly Guild Challenge");}
    /**
     * Lists species-capture quests that are completed or not yet expired, up to 45.
     */
    private static void bounties(class_3222 p,GuildService svc,Guild g,boolean admin){svc.ensureQuests(g);Menu m=new Menu(6);int slot=0;for(Guild.Quest q:g.quests.values())if(q.kind.equals("species_capture")&&(q.expiresAt>=System.currentTimeMillis()||q.completed)){if(slot>=45)break;m.slot(slot++,questItem(p,q,false),(pl,c)->questDetail(pl,svc,g,admin,q,()->bounties(pl,svc,g,admin)));}m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Bounties");}
    /**
     * The figures shown as quest and bingo XP ranges are fixed text here, not read from config.
     */
    private static void experience(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(3);m.slot(11,item(class_1802.field_8287,"§aGuild Level: "+g.level,"§7Total XP: "+g.experience,"§7Next level: "+GuildLevels.threshold(g.level+1),"§7Quest XP: 25 to 150","§7Bingo line XP: up to 150"),(pl,c)->{});m.slot(15,item(class_1802.field_8529,"§bHow to earn XP","§7Complete daily and weekly quests","§7Complete rows in Guild Bingo","§7Each new level requires more XP"),(pl,c)->{});m.slot(22,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Experience");}
    /**
     * Shows the last 45 audit entries through a subList view, newest first, numbered as in
     * archiveLogs. Unlike archiveLogs, g.audit is assumed non-null.
     */
    private static void logs(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(6);List<String>list=g.audit.size()>45?g.audit.subList(g.audit.size()-45,g.audit.size()):g.audit;for(int i=0;i<list.size();i++){String entry=list.get(list.size()-i-1);m.slot(i,item(class_1802.field_8407,"§7Event "+(i+1),"§7"+entry),(pl,c)->{});}m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Activity Log");}
    /**
     * Current allies come first, then incoming requests, in one run of slots. Ids with no stored
     * guild are skipped. Removing or accepting needs manage_settings and also the leader or admin
     * mode. Either change updates both guilds. An accept fails when either side already has 5
     * allies or the other guild is closed. An accepted request is removed from
     * g.incomingAlliances.
     */
    private static void alliances(class_3222 p,GuildService svc,Guild g,boolean admin){Menu m=new Menu(6);int slot=0;for(String id:List.copyOf(g.allies)){Guild other=svc.store.byId(id);if(other==null)continue;m.slot(slot++,item(class_1802.field_8687,"§a"+other.name,"§7["+other.tag+"] - Allied","§cClick to remove alliance"),(pl,c)->confirm(pl,"Remove alliance with "+other.name+"?",()->{if(!can(pl,svc,g,"manage_settings",admin)||(!g.isLeader(pl.method_5667())&&!admin))return;g.allies.remove(other.id);other.allies.remove(g.id);svc.store.save();alliances(pl,svc,g,admin);},()->alliances(pl,svc,g,admin)));}for(String id:List.copyOf(g.incomingAlliances)){Guild other=svc.store.byId(id);if(other==null)continue;m.slot(slot++,item(class_1802.field_8407,"§eRequest from "+other.name,"§aClick to accept"),(pl,c)->{if(!can(pl,svc,g,"manage_settings",admin)||(!g.isLeader(pl.method_5667())&&!admin))return;if(g.allies.size()>=5||other.allies.size()>=5||other.closed){GuildService.tell(pl,"Alliance limit reached.");return;}g.incomingAlliances.remove(other.id);g.allies.add(other.id);other.allies.add(g.id);svc.store.save();alliances(pl,svc,g,admin);});}if(canSilent(p,svc,g,"manage_settings",admin))m.slot(47,item(class_1802.field_8733,"§aRequest an Alliance","§7Choose a guild"),(pl,c)->allianceBrowse(pl,svc,g,admin,0));m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->guild(pl,svc,g,admin));m.open(p,"Guild Alliances");}
    /**
     * Uses the same gate as alliances, checked at open and again on click. The candidates are open
     * guilds other than this one and not already allied. A request adds this guild's id to the
     * other's incomingAlliances, so the other guild accepts from its own alliances screen. The
     * 5-ally limit is checked on both sides when the request is sent.
     */
    private static void allianceBrowse(class_3222 p,GuildService svc,Guild g,boolean admin,int page){if(!can(p,svc,g,"manage_settings",admin)||(!g.isLeader(p.method_5667())&&!admin))return;List<Guild>list=svc.store.all().stream().filter(other->!other.closed&&other!=g&&!g.allies.contains(other.id)).toList();Menu m=new Menu(6);int start=45*page;for(int i=start;i<Math.min(list.size(),start+45);i++){Guild other=list.get(i);m.slot(i-start,guildIcon(other),(pl,c)->{if(!can(pl,svc,g,"manage_settings",admin)||(!g.isLeader(pl.method_5667())&&!admin))return;if(g.allies.size()>=5||other.allies.size()>=5){GuildService.tell(pl,"Alliance limit reached.");return;}other.incomingAlliances.add(g.id);g.addAudit(pl.method_5667()+" requested alliance with "+other.id);svc.store.save();alliances(pl,svc,g,admin);});}if(page>0)m.slot(45,item(class_1802.field_8107,"Previous"),(pl,c)->allianceBrowse(pl,svc,g,admin,page-1));if(start+45<list.size())m.slot(53,item(class_1802.field_8107,"Next"),(pl,c)->allianceBrowse(pl,svc,g,admin,page+1));m.slot(49,item(class_1802.field_8107,"Back"),(pl,c)->alliances(pl,svc,g,admin));m.open(p,"Request Guild Alliance");}
    /**
     * Shows the prompt in slot 4, Confirm in slot 11 and Cancel in slot 22. The yes runnable runs
     * on a later click, which is why callers re-check their conditions inside it.
     */
    static void confirm(class_3222 p,String title,Runnable yes,Runnable no){Menu m=new Menu(3);m.slot(4,item(class_1802.field_8407,"§e"+title),(pl,c)->{});m.slot(11,item(class_1802.field_8687,"§aConfirm"),(pl,c)->yes.run());m.slot(22,item(class_1802.field_8107,"§7Back / Cancel"),(pl,c)->no.run());m.open(p,"Confirm Action");}

    /**
     * Collects stacks and their callbacks by slot before opening. open hands the same container
     * and click map to the LockedMenu it creates.
     */
    static final class Menu {
        final int rows; final class_1277 inv; final Map<Integer,Click> clicks=new HashMap<>();
        /**
         * A menu has rows × 9 slots. slot overwrites both the stack and the callback at an index,
         * so a later call for the same slot wins.
         */
        Menu(int rows){this.rows=rows;inv=new class_1277(rows*9);} void slot(int i,class_1799 stack,Click c){inv.method_5447(i,stack);clicks.put(i,c);} void open(class_3222 p,String title){p.method_17355(new class_747((sync,pi,pl)->new LockedMenu(rows,sync,pi,inv,clicks),class_2561.method_43470(title)));}
    }
    /**
     * Shows the container but never lets stacks move between it and the player. A plain left click
     * on a menu slot runs that slot's callback instead.
     */
    static final class LockedMenu extends class_1707 {
        private final int rows; private final Map<Integer,Click> clicks;
        /**
         * rows is kept as well because method_7593 needs the container size to tell menu slots
         * from the player's own.
         */
        LockedMenu(int rows,int sync,class_1661 inv,class_1263 container,Map<Integer,Click> clicks){super(menuType(rows),sync,inv,container,rows);this.rows=rows;this.clicks=clicks;}
        /**
         * Rows 1–5 each get their own type. Every other value, including the 6 used by the larger
         * menus, falls through to field_17327.
         */
        static class_3917 menuType(int rows){return switch(rows){case 1->class_3917.field_18664;case 2->class_3917.field_18665;case 3->class_3917.field_17326;case 4->class_3917.field_18666;case 5->class_3917.field_18667;default->class_3917.field_17327;};}
        /**
         * Callers that are not class_3222 are ignored. With size = rows × 9, the next 36 slots
         * belong to the player. A field_7790 action with button 0 or 1 there passes to super, so
         * the player's own items behave normally. In menu slots only button 0 with field_7790
         * dispatches, passing the current cursor stack. Every other click does nothing. Example: a
         * 6-row menu has size 54, so slots 54–89 pass through.
         */
        @Override public void method_7593(int slot,int button,class_1713 action,class_1657 player){if(!(player instanceof class_3222 p))return;int size=rows*9;if(slot>=size&&slot<size+36&&action==class_1713.field_7790&&(button==0||button==1)){super.method_7593(slot,button,action,player);return;}if(slot>=0&&slot<size&&button==0&&action==class_1713.field_7790){Click c=clicks.get(slot);if(c!=null)c.run(p,method_34255());}}
        /**
         * Ignores the index and returns class_1799.field_8037 every time, so this path moves
         * nothing out of or into the menu.
         */
        @Override public class_1799 method_7601(class_1657 player,int index){return class_1799.field_8037;}
    }
}
