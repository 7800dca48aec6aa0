// Stand-in for Minecraft class_1802 Items (not the real class): the vanilla items the mod names, in the item registry.
package net.minecraft;

public class class_1802 {
    /**
     * Items carry only a stack limit here; in Minecraft they also carry other settings, such as
     * the iron sword's durability.
     */
    public static final class_1792 field_8162 = register("air", 64), field_8077 = register("barrier", 64), field_8106 = register("chest", 64),
        field_8107 = register("arrow", 64), field_8131 = register("lime_dye", 64), field_8137 = register("nether_star", 64),
        field_8197 = register("red_concrete", 64), field_8251 = register("compass", 64), field_8287 = register("experience_bottle", 64),
        field_8288 = register("totem_of_undying", 1), field_8298 = register("gray_dye", 64), field_8361 = register("knowledge_book", 1),
        field_8371 = register("iron_sword", 1), field_8407 = register("paper", 64), field_8448 = register("name_tag", 64),
        field_8477 = register("diamond", 64), field_8494 = register("gold_block", 64), field_8529 = register("book", 64),
        field_8557 = register("clock", 64), field_8575 = register("player_head", 64), field_8594 = register("iron_door", 64),
        field_8598 = register("enchanted_book", 1), field_8626 = register("tnt", 64), field_8634 = register("ender_pearl", 16),
        field_8674 = register("writable_book", 1), field_8687 = register("emerald", 64), field_8691 = register("oak_door", 64),
        field_8695 = register("gold_ingot", 64), field_8713 = register("coal", 64), field_8725 = register("redstone", 64),
        field_8733 = register("emerald_block", 64), field_8793 = register("redstone_block", 64), field_8821 = register("cyan_terracotta", 64),
        field_8857 = register("comparator", 64), field_8865 = register("lever", 64), field_8895 = register("map", 64), field_16315 = register("bell", 64),
        field_19044 = register("white_wool", 64), field_19045 = register("orange_wool", 64), field_19046 = register("magenta_wool", 64),
        field_19047 = register("light_blue_wool", 64), field_19048 = register("yellow_wool", 64), field_19049 = register("lime_wool", 64),
        field_19051 = register("gray_wool", 64), field_19052 = register("light_gray_wool", 64), field_19053 = register("cyan_wool", 64),
        field_19054 = register("purple_wool", 64), field_19055 = register("blue_wool", 64), field_19057 = register("green_wool", 64),
        field_19058 = register("red_wool", 64), field_19059 = register("black_wool", 64), field_27063 = register("amethyst_shard", 64);

    // Stand-in only: registers an item under its id; an id registered before keeps its item.
    public static class_1792 register(String id, int maxCount) {
        class_7923.Reg<class_1792> reg = (class_7923.Reg<class_1792>) class_7923.field_41178;
        class_2960 key = class_2960.method_60654(id);
        return reg.byId.computeIfAbsent(key, k -> { class_1792 item = new class_1792(new class_1792.class_1793().method_7889(maxCount)); reg.ids.put(item, k); return item; });
    }
}
