// Stand-in for Minecraft class_2499 NbtList (not the real class): a list of NBT values.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 extends class_2483<class_2520> {
    private final List<class_2520> list = new ArrayList<>();

    @Override public class_2520 get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public class_2520 set(int i, class_2520 e) { return list.set(i, e); }
    /**
     * This stub accepts a tag of any type, while Minecraft's list rejects a tag whose type differs
     * from its other elements.
     */
    @Override public void add(int i, class_2520 e) { list.add(i, e); }
    @Override public class_2520 remove(int i) { return list.remove(i); }
    @Override public byte method_10711() { return field_33259; }
    @Override public String toString() { StringBuilder b = new StringBuilder("["); for (class_2520 e : list) b.append(b.length() > 1 ? "," : "").append(e); return b.append(']').toString(); }
}
