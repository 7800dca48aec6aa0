// Stand-in for Minecraft class_1799 ItemStack (not the real class): item, count and components, coded to NBT as vanilla lays it out.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.*;

public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799(null, 0, new LinkedHashMap<>());
    private static final String NAME = "minecraft:custom_name", LORE = "minecraft:lore", PROFILE = "minecraft:profile";
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    private class_1799(class_1792 item, int count, Map<class_9331<?>, Object> components) { this.item = item; this.count = count; this.components = components; }
    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) { this(item.method_8389(), count, new LinkedHashMap<>()); }

    public boolean method_7960() { return this == field_8037 || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }
    /**
     * Reads the item's limit here; Minecraft reads the stack's max-stack-size component, so one
     * stack can differ from its item.
     */
    public int method_7914() { return method_7909().maxCount; }
    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count, new LinkedHashMap<>(components)); }
    public class_1799 method_46651(int count) { class_1799 s = method_7972(); if (s != field_8037) s.count = count; return s; }
    public class_1799 method_7971(int amount) { int n = Math.min(amount, method_7947()); class_1799 s = method_46651(n); count -= n; return s; }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && (a.method_7960() && b.method_7960() || a.components.equals(b.components));
    }

    @SuppressWarnings("unchecked")
    @Override public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

    // The custom name, else the id path in words ("rare_candy" -> "Rare Candy").
    public class_2561 method_7964() {
        class_2561 name = method_57824(class_9334.field_49631);
        if (name != null) return name;
        // Minecraft instead falls back to the item's translatable name, shown in each client's
        // language.
        StringBuilder b = new StringBuilder();
        for (String w : class_7923.field_41178.method_10221(method_7909()).method_12832().split("_"))
            if (!w.isEmpty()) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return class_2561.method_43470(b.toString());
    }

    /**
     * Only the custom name, lore and profile components are written, and any others are dropped;
     * Minecraft's codec writes every component.
     */
    public class_2520 method_57358(class_7225.class_7874 registries) {
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        class_2487 nbt = new class_2487(), c = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10569("count", count);
        class_2561 name = method_57824(class_9334.field_49631);
        class_9290 lore = method_57824(class_9334.field_49632);
        class_9296 head = method_57824(class_9334.field_49617);
        if (name != null) c.method_10582(NAME, name.getString());
        if (lore != null) {
            class_2499 list = new class_2499();
            for (class_2561 t : lore.comp_2400()) list.add(class_2519.method_23256(t.getString()));
            c.method_10566(LORE, list);
        }
        if (head != null) {
            class_2487 p = new class_2487();
            p.method_10582("name", head.profile.getName());
            // Writes the id as a UUID string and leaves out profile properties; Minecraft writes
            // an int array and keeps the properties.
            p.method_10582("id", head.profile.getId().toString());
            c.method_10566(PROFILE, p);
        }
        if (!c.method_33133()) nbt.method_10566("components", c);
        return nbt;
    }

    // Empty for an unknown item id or a malformed stack, where vanilla's codec fails.
    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
        try {
            class_2487 t = (class_2487) nbt, c = t.method_10562("components"), p = c.method_10562(PROFILE);
            class_2960 id = class_2960.method_60654(t.method_10558("id"));
            int count = t.method_10545("count") ? t.method_10550("count") : 1;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (!class_7923.field_41178.method_10250(id) || item == class_1802.field_8162 || count < 1 || count > 99) return Optional.empty();
            class_1799 s = new class_1799(item, count);
            if (c.method_10545(NAME)) s.method_57379(class_9334.field_49631, class_2561.method_43470(c.method_10558(NAME)));
            if (c.method_10545(LORE)) s.method_57379(class_9334.field_49632, new class_9290(c.method_10554(LORE, class_2520.field_33258).stream().<class_2561>map(e -> class_2561.method_43470(e.method_10714())).toList()));
            if (c.method_10545(PROFILE)) s.method_57379(class_9334.field_49617, new class_9296(new GameProfile(UUID.fromString(p.method_10558("id")), p.method_10558("name"))));
            return Optional.of(s);
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }
}
