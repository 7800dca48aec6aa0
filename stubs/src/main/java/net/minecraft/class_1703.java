// Stand-in for Minecraft class_1703 ScreenHandler (not the real class): slots, cursor stack and vanilla PICKUP clicks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {}

    protected class_1735 method_7621(class_1735 slot) { slot.field_7874 = field_7761.size(); field_7761.add(slot); return slot; }
    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }
    public abstract class_1799 method_7601(class_1657 player, int slot);
    public abstract boolean method_7597(class_1657 player);

    // PICKUP only: left takes/places/merges/swaps whole stacks, right takes half or places one.
    public void method_7593(int index, int button, class_1713 action, class_1657 player) {
        // Other click kinds and clicks outside the slots do nothing here, and slot insert and take
        // checks are skipped; Minecraft handles all of these.
        if (action != class_1713.field_7790 || button < 0 || button > 1 || index < 0 || index >= field_7761.size()) return;
        class_1735 slot = field_7761.get(index);
        class_1799 s = slot.method_7677(), c = cursor;
        if (s.method_7960()) {
            if (!c.method_7960()) slot.method_7673(c.method_7971(Math.min(button == 0 ? c.method_7947() : 1, max(slot, c))));
        } else if (c.method_7960()) {
            cursor = s.method_7971(button == 0 ? s.method_7947() : (s.method_7947() + 1) / 2);
            slot.method_7673(s.method_7960() ? class_1799.field_8037 : s);
        } else if (class_1799.method_31577(s, c)) {
            int n = Math.min(button == 0 ? c.method_7947() : 1, max(slot, s) - s.method_7947());
            if (n > 0) { s.method_7933(n); c.method_7934(n); }
        } else if (c.method_7947() <= max(slot, c)) {
            slot.method_7673(c);
            cursor = s;
        }
        if (cursor.method_7960()) cursor = class_1799.field_8037;
    }

    private static int max(class_1735 slot, class_1799 stack) { return Math.min(slot.field_7871.method_5444(), stack.method_7914()); }

    // Closing hands the cursor stack back to the player's inventory.
    public void method_7595(class_1657 player) {
        // Whatever does not fit in the inventory is lost here; Minecraft drops it instead.
        if (!cursor.method_7960()) player.method_31548().method_7394(cursor);
        cursor = class_1799.field_8037;
    }
}
