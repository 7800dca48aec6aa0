/*
 * Builds the admin menus for editing guild server settings, quest templates, bingo rewards and
 * buff shop entries. Each screen except the objective picker first passes through guard. Click
 * handlers change either svc.config, then call its save, or an entry of
 * GuildQuestConfig.current().quests, then go through saveQuests; they then reopen a menu so its
 * labels show the new values. Typed values arrive later through prompt, and each callback parses
 * and range-checks them, reports failures through error and redraws. Reward items are kept as an
 * encoded string plus registry id and count from GuildRewardCodec, and syncConfiguredRewards
 * carries reward changes to unclaimed active rewards.
 */
package dev.silver.cobbleguilds;

import java.math.BigInteger;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Holds only static menu builders; the private constructor keeps it from being instantiated.
 */
public final class GuildConfigMenu {
    private GuildConfigMenu() { }

    /**
     * Returns true when svc.isAdmin accepts the permission node; otherwise it tells the caller why
     * and returns false, so every call site just returns. Callbacks for typed answers and
     * confirmations call it again, because they run after the menu was built.
     */
    private static boolean guard(class_3222 p, GuildService svc) {
        if (svc.isAdmin(p, "cobbleguilds.admin.config")) return true;
        GuildService.tell(p, "You need cobbleguilds.admin.config or OP level 4."); return false;
    }

    private static class_1799 button(class_1792 i, String label, String... lore) { return GuildGui.item(i, label, lore); }

    /**
     * The callback receives the answering player and the raw text; when it runs depends on
     * GuildChatInput.
     */
    private static void prompt(class_3222 p, String label, BiConsumer<class_3222, String> then) {
        GuildChatInput.ask(p, label, then);
    }

    /**
     * Prefixes the §c formatting code so the message stands out from normal replies.
     */
    private static void error(class_3222 p, String message) { GuildService.tell(p, "§c" + message); }

    // Accepts only positive whole numbers of at most 40 digits, normalised (no leading zeros).
    private static String money(String amount) {
        // The length check runs before the regex and BigInteger parse. For example, "0042" passes,
        // has signum 1 and returns "42", while "0", "-5" and "1e3" throw. Callers show the
        // exception message through error.
        if (amount.length() > 40 || !amount.matches("[0-9]+") || new BigInteger(amount).signum() <= 0)
            throw new IllegalArgumentException("Enter a positive number (up to 40 digits)");
        return new BigInteger(amount).toString();
    }

    /**
     * Draws the top configuration screen; every value button rebuilds it after a change so the
     * label shows the stored value.
     */
    public static void main(class_3222 p, GuildService svc) {
        if (!guard(p, svc)) return;
        GuildGui.Menu m = new GuildGui.Menu(6);
        m.slot(11, button(class_1802.field_8529, "§aDaily & Weekly Quests", "§7Edit objectives, minimums and modded item rewards"), (pl,c)->quests(pl,svc,0));
        m.slot(13, button(class_1802.field_8895, "§bBingo Settings", "§7Enabled: " + svc.config.bingoEnabled, "§7Custom rewards and line XP"), (pl,c)->bingo(pl,svc));
        m.slot(15, button(class_1802.field_8598, "§dGuild Buff Settings", "§7Purchases: " + svc.config.buffPurchasesEnabled, "§7Enable/disable individual buffs and edit prices"), (pl,c)->buffs(pl,svc));
        // Both a parse failure and an out-of-range count land in the same catch, so "7" or "abc"
        // leaves dailyQuestCount and the saved file unchanged. The menu is reopened either way.
        m.slot(19, button(class_1802.field_8529, "§eDaily Quests: " + svc.config.dailyQuestCount, "§7Click to set 1-5 simultaneous daily quests"), (pl,c)->prompt(pl,"daily quest slots (1-5)",(a,v)->{try{int count=Integer.parseInt(v); if(count<1||count>5) throw new IllegalArgumentException(); svc.config.dailyQuestCount=count; svc.config.save();}catch(Exception ex){error(a,"Enter a number from 1 to 5.");} main(a,svc);}));
        m.slot(20, button(class_1802.field_8557, "§eWeekly Quests: " + svc.config.weeklyQuestCount, "§7Click to set 1-3 simultaneous weekly quests"), (pl,c)->prompt(pl,"weekly quest slots (1-3)",(a,v)->{try{int count=Integer.parseInt(v); if(count<1||count>3) throw new IllegalArgumentException(); svc.config.weeklyQuestCount=count; svc.config.save();}catch(Exception ex){error(a,"Enter a number from 1 to 3.");} main(a,svc);}));
        // money normalises the fee before it is stored, and its message is shown on bad input.
        // Nothing is saved unless the value parses.
        m.slot(28, button(class_1802.field_8695, "§eDaily Maintenance: $" + svc.config.dailyFeePrice, "§7Click to change the maintenance fee"), (pl,c)->prompt(pl,"the daily maintenance fee in CobbleDollars",(a,v)->{ if(!guard(a,svc)) return; try{svc.config.dailyFeePrice=money(v);svc.config.save();}catch(Exception ex){error(a,ex.getMessage());} main(a,svc); }));
        // Flips the flag, saves at once and redraws so the label reflects the new state.
        m.slot(29, button(class_1802.field_8865, "§eDaily Fee: " + svc.config.dailyFee, "§7Click to toggle"), (pl,c)->{if(!guard(pl,svc)) return;svc.config.dailyFee=!svc.config.dailyFee;svc.config.save();main(pl,svc);});
        m.slot(30, button(class_1802.field_8407, "§eGuild Creation Price: $" + svc.config.guildCreatePrice), (pl,c)->prompt(pl,"the new guild creation price",(a,v)->{ if(!guard(a,svc)) return; try{svc.config.guildCreatePrice=money(v);svc.config.save(); }catch(Exception ex){error(a,ex.getMessage());} main(a,svc);}));

        // syncConfiguredRewards runs only if reload did not throw. Its count of updated rewards is
        // reported, and the menu reopens in both outcomes.
        m.slot(32, button(class_1802.field_8557, "§bReload Server Config", "§7Reload cobbleguilds.json only", "§7Keeps live guilds and quests unchanged"), (pl,c)->{
            if(!guard(pl,svc)) return;
            try { svc.config.reload(); int updated=svc.syncConfiguredRewards(); GuildService.tell(pl,"Server config reloaded. Updated "+updated+" unclaimed active rewards."); }
            catch(Exception ex){error(pl,ex.getMessage());} main(pl,svc);
        });
        // Same flow as the server reload, but it rereads the quest template file instead of
        // svc.config.
        m.slot(33, button(class_1802.field_8361, "§aReload Quest Templates", "§7Reload cobbleguilds-quests.json only", "§7Existing quests retain their original reward"), (pl,c)->{
            if(!guard(pl,svc)) return;
            try { GuildQuestConfig.reload(); int updated=svc.syncConfiguredRewards(); GuildService.tell(pl,"Quest templates reloaded. Updated "+updated+" unclaimed active rewards."); }
            catch(Exception ex){error(pl,ex.getMessage());} main(pl,svc);
        });
        m.slot(49, button(class_1802.field_8107, "§7Back"), (pl,c)->GuildGui.adminHub(pl,svc));
        m.open(p, "Guilds · Configuration");
    }

    private static void quests(class_3222 p, GuildService svc, int page) {
        if(!guard(p,svc)) return; List<GuildQuestConfig.Entry> q=GuildQuestConfig.current().quests;
        // Each page holds 45 templates; a negative page is treated as 0. For example, page 2 shows
        // entries 90 to 134 in slots 0 to 44.
        GuildGui.Menu m=new GuildGui.Menu(6); int from=Math.max(0,page)*45;
        // index is copied into a per-iteration local so each click handler opens its own entry.
        for(int i=from;i<Math.min(q.size(),from+45);i++){ int index=i; GuildQuestConfig.Entry e=q.get(i);
            m.slot(i-from, button(e.enabled?class_1802.field_8674:class_1802.field_8077, (e.enabled?"§a":"§8")+e.name, "§7Cadence: "+e.cadence,"§7Objective: "+e.kind,"§7Target: "+e.target+" | Minimum: "+e.minimum,"§7Reward: "+GuildRewardCodec.displayName(svc.server.method_30611(),e.rewardItemId,e.rewardItemData,e.rewardCount)+" x"+e.rewardCount,"§eClick to edit"), (pl,c)->quest(pl,svc,index,page)); }
        if(page>0) m.slot(45,button(class_1802.field_8107,"Previous"),(pl,c)->quests(pl,svc,page-1));
        // Next appears only when entries exist past this page. With 46 templates, page 0 shows
        // Next and page 1 shows one entry.
        if(from+45<q.size()) m.slot(53,button(class_1802.field_8107,"Next"),(pl,c)->quests(pl,svc,page+1));
        // Appends a template with default values to the live list, saves it, then opens its
        // editor. The page is computed from the new last index: with 45 templates before the add,
        // the new one is index 45 on page 1.
        m.slot(48,button(class_1802.field_8687,"§aAdd Quest","§7Creates a new capture quest"),(pl,c)->{ if(!guard(pl,svc)) return; GuildQuestConfig.Entry e=new GuildQuestConfig.Entry(); e.name="New Quest "+(q.size()+1); e.kind="capture"; e.cadence="daily"; e.target=100; e.minimum=5; e.candies=5; e.rewardCount=5; q.add(e); saveQuests(pl,svc,()->quest(pl,svc,q.size()-1,Math.max(0,(q.size()-1)/45)));});
        m.slot(49,button(class_1802.field_8107,"§7Back"),(pl,c)->main(pl,svc)); m.open(p,"Guilds · Quest Templates");
    }

    /**
     * back runs after success and failure alike. A failing reload is swallowed, so the caller
     * still returns to a menu.
     */
    private static void saveQuests(class_3222 p, GuildService svc, Runnable back) {
        try { GuildQuestConfig.current().save(); int updated=svc.syncConfiguredRewards(); GuildService.tell(p,"Quest template saved. Updated "+updated+" unclaimed active rewards."); }
        // On a failed save, fall back to the templates stored on disk.
        catch(Exception ex){error(p,ex.getMessage());try{GuildQuestConfig.reload();}catch(Exception ignored){}}
        back.run();
    }

    private static void quest(class_3222 p, GuildService svc, int index, int page) {
        if(!guard(p,svc)) return; List<GuildQuestConfig.Entry> q=GuildQuestConfig.current().quests;
        // An index past the list, for example after a delete or reload shrank it, returns to the
        // list page instead of opening an editor.
        if(index<0||index>=q.size()){quests(p,svc,page);return;} GuildQuestConfig.Entry e=q.get(index); GuildGui.Menu m=new GuildGui.Menu(6);
        // The header slot only shows a summary; its click handler does nothing.
        m.slot(4,button(class_1802.field_8529,"§e"+e.name,"§7"+e.kind+" · "+e.cadence,"§7Target "+e.target+" | Minimum "+e.minimum),(pl,c)->{});
        // Unclaimed quests are renamed together with the template, so they still match it by name,
        // and renamed back when a failed save restores the old template name.
        m.slot(10,button(class_1802.field_8448,"§eName: "+e.name),(pl,c)->prompt(pl,"a quest name (max 48 characters)",(a,v)->{if(!guard(a,svc))return;String old=e.name;if(v.isBlank()||v.length()>48){error(a,"Invalid name.");}else{e.name=v;svc.renameUnclaimedQuest(old,v);}saveQuests(a,svc,()->quest(a,svc,index,page));if(!old.equals(e.name)&&GuildQuestConfig.current().quests.stream().noneMatch(x->v.equals(x.name)))svc.renameUnclaimedQuest(v,old);}));
        m.slot(11,button(class_1802.field_8251,"§eObjective: "+e.kind,"§7Click to choose"),(pl,c)->kinds(pl,svc,index,page));
        // The target must lie between the current minimum and 200000000. With minimum 5, an answer
        // of 3 is rejected; every failure shows the same fixed message.
        m.slot(12,button(class_1802.field_8407,"§eTarget: "+e.target),(pl,c)->prompt(pl,"the objective target (positive integer)",(a,v)->{try{int value=Integer.parseInt(v); if(value<e.minimum||value>200000000) throw new IllegalArgumentException("Target below minimum or above limit"); e.target=value;}catch(Exception ex){error(a,"Invalid target.");}saveQuests(a,svc,()->quest(a,svc,index,page));}));
        // The limit of 1 through the current target, together with the target check, keeps minimum
        // no greater than target.
        m.slot(13,button(class_1802.field_8407,"§eMinimum Contribution: "+e.minimum),(pl,c)->prompt(pl,"the minimum contribution (positive integer)",(a,v)->{try{int value=Integer.parseInt(v); if(value<1||value>e.target) throw new IllegalArgumentException(); e.minimum=value;}catch(Exception ex){error(a,"Minimum must be 1 through target.");}saveQuests(a,svc,()->quest(a,svc,index,page));}));
        // Only 3 to 32 lowercase ASCII letters are accepted, so "Water" is rejected. The template
        // is saved either way.
        m.slot(14,button(class_1802.field_8251,"§eQualifier: "+e.qualifier,"§7For type/species capture objectives"),(pl,c)->prompt(pl,"the lowercase type or species (3-32 letters)",(a,v)->{if(v.matches("[a-z]{3,32}"))e.qualifier=v;else error(a,"Invalid qualifier.");saveQuests(a,svc,()->quest(a,svc,index,page));}));
        // Any cadence other than "daily" becomes "daily", and "daily" becomes "weekly".
        m.slot(15,button(class_1802.field_8557,"§eCadence: "+e.cadence,"§7Click to change daily/weekly"),(pl,c)->{e.cadence=e.cadence.equals("daily")?"weekly":"daily";saveQuests(pl,svc,()->quest(pl,svc,index,page));});
        m.slot(16,button(e.enabled?class_1802.field_8131:class_1802.field_8298,"§eEnabled: "+e.enabled),(pl,c)->{e.enabled=!e.enabled;saveQuests(pl,svc,()->quest(pl,svc,index,page));});
        // Decoding can throw, for example when the stored item id cannot be resolved. A
        // placeholder button then stands in, so the editor still opens.
        class_1799 item; try { item=GuildRewardCodec.decode(svc.server.method_30611(),e.rewardItemData,e.rewardItemId,e.rewardCount); } catch(Exception ex){ item=button(class_1802.field_8077,"§cUnknown reward item"); }
        class_1799 shown=item.method_7972();
        // held is c unless c.method_7960() is true, in which case pl.method_6047() is used. If
        // that is also empty, nothing is saved. Encoding runs first, so an encode failure leaves
        // data, id and count unchanged. The handler only reads held.
        m.slot(22,button(class_1802.field_8407,"§aReward: "+GuildRewardCodec.displayName(item,e.rewardItemId),"§7Count: "+e.rewardCount,"§7Click with an item on the cursor, or hold it in your main hand","§7The item is copied, never removed"),(pl,c)->{if(!guard(pl,svc))return;class_1799 held=c.method_7960()?pl.method_6047():c;if(held.method_7960()){error(pl,"Hold a reward item first.");return;}try{e.rewardItemData=GuildRewardCodec.encode(held,svc.server.method_30611());e.rewardItemId=class_7923.field_41178.method_10221(held.method_7909()).toString();e.rewardCount=held.method_7947();}catch(Exception ex){error(pl,ex.getMessage());}saveQuests(pl,svc,()->quest(pl,svc,index,page));});
        // Slot 23 displays the copied reward stack; clicking it does nothing.
        m.slot(23,shown,(p2,c)->{});
        // The stored stack is decoded, its count set and re-encoded, so rewardItemData and
        // rewardCount agree. If decoding fails, neither field changes.
        m.slot(24,button(class_1802.field_8674,"§eReward Count: "+e.rewardCount,"§7Sets amount for the saved item"),(pl,c)->prompt(pl,"a reward quantity (1-64)",(a,v)->{try{int count=Integer.parseInt(v); if(count<1||count>64) throw new IllegalArgumentException(); class_1799 stack=GuildRewardCodec.decode(svc.server.method_30611(),e.rewardItemData,e.rewardItemId,e.rewardCount); stack.method_7939(count); e.rewardItemData=GuildRewardCodec.encode(stack,svc.server.method_30611()); e.rewardCount=count;}catch(Exception ex){error(a,"Invalid reward quantity or missing mod item.");}saveQuests(a,svc,()->quest(a,svc,index,page));}));
        // The confirmation checks permission again and refuses when two or fewer templates remain.
        // It removes the entry object rather than the index, then returns to page 0.
        m.slot(40,button(class_1802.field_8077,"§cDelete Quest Template","§7Requires confirmation"),(pl,c)->GuildGui.confirm(pl,"Delete "+e.name+"?",()->{if(!guard(pl,svc))return;if(q.size()<=2){error(pl,"Keep at least one daily and one weekly quest.");quest(pl,svc,index,page);return;}q.remove(e);saveQuests(pl,svc,()->quests(pl,svc,0));},()->quest(pl,svc,index,page)));
        m.slot(49,button(class_1802.field_8107,"§7Back"),(pl,c)->quests(pl,svc,page)); m.open(p,"Edit Quest · "+e.name);
    }

    private static void kinds(class_3222 p, GuildService svc, int index, int page) {
        // The six kinds fill slots 10 to 15 in array order.
        String[] values={"capture","shiny_capture","type_capture","unique_capture","deposit","species_capture"}; GuildGui.Menu m=new GuildGui.Menu(3);
        // The entry is fetched again by index on click, so it reads the current list after any
        // reload; an index past its end falls back to the list. Kinds that need a qualifier get a
        // default when the current one is not 3-32 lowercase letters.
        for(int i=0;i<values.length;i++){String value=values[i];m.slot(10+i,button(class_1802.field_8407,"§e"+value),(pl,c)->{if(index>=GuildQuestConfig.current().quests.size()){quest(pl,svc,index,page);return;}GuildQuestConfig.Entry e=GuildQuestConfig.current().quests.get(index);e.kind=value;if((value.equals("type_capture")||value.equals("species_capture"))&&!e.qualifier.matches("[a-z]{3,32}"))e.qualifier=value.equals("type_capture")?"water":"magikarp";saveQuests(pl,svc,()->quest(pl,svc,index,page));});}
        // Returns to the editor for the same index and page.
        m.slot(22,button(class_1802.field_8107,"§7Back"),(pl,c)->quest(pl,svc,index,page)); m.open(p,"Quest Objective");
    }

    private static void bingo(class_3222 p, GuildService svc) {
        if(!guard(p,svc)) return; GuildGui.Menu m=new GuildGui.Menu(3);
        // Toggling saves immediately but does not call syncConfiguredRewards.
        m.slot(10,button(class_1802.field_8895,"§eBingo Enabled: "+svc.config.bingoEnabled),(pl,c)->{svc.config.bingoEnabled=!svc.config.bingoEnabled;svc.config.save();bingo(pl,svc);});
        // Zero is accepted here, so lines can give no XP. Values above 500, negatives and
        // non-numbers keep the old setting.
        m.slot(11,button(class_1802.field_8287,"§eXP per Bingo Line: "+svc.config.bingoLineExperience),(pl,c)->prompt(pl,"XP per Bingo line (0-500)",(a,v)->{try{int value=Integer.parseInt(v); if(value<0||value>500) throw new IllegalArgumentException(); svc.config.bingoLineExperience=value;svc.config.save();}catch(Exception ex){error(a,"Invalid XP amount.");}bingo(a,svc);}));
        // Reads the item the same way as the quest reward button, but stores it in svc.config,
        // saves, then syncs unclaimed rewards. The count returned by the sync is not shown here.
        m.slot(13,button(class_1802.field_8674,"§aBingo Tile Reward: "+GuildRewardCodec.displayName(svc.server.method_30611(),svc.config.bingoRewardItemId,svc.config.bingoRewardItemData,svc.config.bingoRewardCount),"§7Hold a modded item or use cursor","§7Item is never consumed"),(pl,c)->{class_1799 held=c.method_7960()?pl.method_6047():c;if(held.method_7960()){error(pl,"Hold an item.");return;}try{svc.config.bingoRewardItemData=GuildRewardCodec.encode(held,svc.server.method_30611());svc.config.bingoRewardItemId=class_7923.field_41178.method_10221(held.method_7909()).toString();svc.config.bingoRewardCount=held.method_7947();svc.config.save();svc.syncConfiguredRewards();}catch(Exception ex){error(pl,ex.getMessage());}bingo(pl,svc);});
        // Re-encodes the stored stack with the new count so the encoded data and bingoRewardCount
        // match, then saves and syncs.
        m.slot(14,button(class_1802.field_8407,"§eBingo Reward Count: "+svc.config.bingoRewardCount),(pl,c)->prompt(pl,"Bingo reward quantity (1-64)",(a,v)->{try{int count=Integer.parseInt(v); if(count<1||count>64) throw new IllegalArgumentException(); class_1799 stack=GuildRewardCodec.decode(svc.server.method_30611(),svc.config.bingoRewardItemData,svc.config.bingoRewardItemId,svc.config.bingoRewardCount); stack.method_7939(count); svc.config.bingoRewardItemData=GuildRewardCodec.encode(stack,svc.server.method_30611()); svc.config.bingoRewardCount=count; svc.config.save(); svc.syncConfiguredRewards();}catch(Exception ex){error(a,"Invalid amount.");}bingo(a,svc);}));
        m.slot(22,button(class_1802.field_8107,"§7Back"),(pl,c)->main(pl,svc)); m.open(p,"Guild Bingo Config");
    }

    private static void buffs(class_3222 p, GuildService svc) {
        if(!guard(p,svc)) return; GuildGui.Menu m=new GuildGui.Menu(6); int i=0;
        // Offers take slots from 0 upward in GuildBuffs.OFFERS order. Availability and price come
        // from the GuildBuffs helpers rather than the config maps directly.
        for(GuildBuffs.Offer offer:GuildBuffs.OFFERS){boolean on=GuildBuffs.enabled(svc.config,offer); m.slot(i++,button(on?class_1802.field_8598:class_1802.field_8077,(on?"§a":"§8")+offer.label(),"§7Price: $"+GuildBuffs.price(svc.config,offer),"§7Status: "+(on?"Available":"Disabled"),"§eClick to configure"),(pl,c)->buff(pl,svc,offer));}
        // A global switch separate from the per-buff disabled set.
        m.slot(45,button(svc.config.buffPurchasesEnabled?class_1802.field_8865:class_1802.field_8077,"§eGlobal Buff Shop: "+svc.config.buffPurchasesEnabled,"§7Toggle purchase availability"),(pl,c)->{svc.config.buffPurchasesEnabled=!svc.config.buffPurchasesEnabled;svc.config.save();buffs(pl,svc);});
        m.slot(49,button(class_1802.field_8107,"§7Back"),(pl,c)->main(pl,svc)); m.open(p,"Guild Buff Configuration");
    }

    private static void buff(class_3222 p, GuildService svc, GuildBuffs.Offer offer) {
        // A buff counts as enabled when its id is absent from disabledBuffs.
        if(!guard(p,svc)) return; GuildGui.Menu m=new GuildGui.Menu(3); boolean enabled=!svc.config.disabledBuffs.contains(offer.id());
        // Uses the enabled value captured when the menu was drawn, adding or removing the id
        // accordingly, then redraws.
        m.slot(11,button(enabled?class_1802.field_8131:class_1802.field_8298,"§eEnabled: "+enabled,"§7Disable to remove this buff from the shop"),(pl,c)->{if(!guard(pl,svc))return;if(enabled)svc.config.disabledBuffs.add(offer.id());else svc.config.disabledBuffs.remove(offer.id());svc.config.save();buff(pl,svc,offer);});
        // The normalised price is stored under the offer id; invalid input leaves buffPrices
        // untouched.
        m.slot(15,button(class_1802.field_8695,"§ePrice: $"+GuildBuffs.price(svc.config,offer),"§7Click to edit"),(pl,c)->prompt(pl,"a new positive CobbleDollars buff price",(a,v)->{if(!guard(a,svc))return;try{svc.config.buffPrices.put(offer.id(),money(v));svc.config.save();}catch(Exception ex){error(a,ex.getMessage());}buff(a,svc,offer);}));
        m.slot(22,button(class_1802.field_8107,"§7Back"),(pl,c)->buffs(pl,svc)); m.open(p,"Buff · "+offer.label());
    }
}
