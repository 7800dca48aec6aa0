// Stand-in for Minecraft class_7923 Registries (not the real class): the item registry, default minecraft:air.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_7923 {
    public static final class_7922<class_1792> field_41178 = new Reg<>(class_2960.method_60654("air"));
    static { Object touch = class_1802.field_8162; }

    static final class Reg<T> implements class_7922<T> {
        final Map<class_2960, T> byId = new LinkedHashMap<>();
        final Map<T, class_2960> ids = new HashMap<>();
        private final class_2960 def;

        Reg(class_2960 def) { this.def = def; }

        @Override public class_2960 method_10221(T value) { return ids.getOrDefault(value, def); }
        @Override public T method_10223(class_2960 id) { T v = byId.get(id); return v != null ? v : byId.get(def); }
        @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    }
}
