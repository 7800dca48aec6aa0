// Stand-in for Minecraft class_1661 PlayerInventory (not the real class): 36 main slots (0-8 hotbar, 0 = main hand), 4 armour, 1 off-hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private final class_1799[] stacks = new class_1799[41];

    public class_1661(class_1657 player) { Arrays.fill(stacks, class_1799.field_8037); }

    /**
     * Always slot 0; vanilla uses the selected hotbar slot.
     */
    public class_1799 method_7391() { return stacks[0]; }

    // Merges into equal stacks, then fills empty main slots; true only when all of the stack went in.
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 s = stacks[i];
                if (pass == 0 ? s.method_7960() || !class_1799.method_31577(s, stack) : !s.method_7960()) continue;
                int n = Math.min(stack.method_7947(), Math.min(stack.method_7914(), method_5444()) - s.method_7947());
                if (n <= 0) continue;
                if (pass == 1) stacks[i] = s = stack.method_46651(0);
                s.method_7933(n);
                stack.method_7934(n);
            }
        return stack.method_7960();
    }

    @Override public int method_5439() { return stacks.length; }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037; }
    @Override public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
}
