package dev.silver.cobbleguilds;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2522;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

/**
 * Item rewards and chest stacks as text: the SNBT of the encoded stack, or a plain item id.
 */
public final class GuildRewardCodec {
    private GuildRewardCodec() {
    }

    // The stack's item and components; an empty stack throws.
    public static String encode(class_1799 stack, class_7225.class_7874 registries) {
        // The SNBT text is what decode reads back as data.
        return stack.method_57358(registries).toString();
    }

    /**
     * Builds the stack from data when given, else a plain stack of itemId; count is applied to
     * either. An unknown item (its mod removed) or bad data throws IllegalArgumentException.
     */
    public static class_1799 decode(class_7225.class_7874 registries, String data, String itemId, int count) {
        class_1799 stack;
        if (data != null && !data.isBlank()) {
            try {
                // An SNBT syntax error becomes IllegalArgumentException in the catch below. Data
                // that names no known item gives an empty result and throws here.
                stack = class_1799.method_57360(registries, class_2522.method_10718(data)).orElseThrow(() -> new IllegalArgumentException("Unknown item " + itemId));
            } catch (CommandSyntaxException e) {
                throw new IllegalArgumentException("Invalid item data for " + itemId + ": " + e.getMessage(), e);
            }
        } else {
            // The registry lookup does not return null for an unknown id, so the result is
            // compared with the class_1802.field_8162 constant on the next line instead.
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
            if (item == class_1802.field_8162) throw new IllegalArgumentException("Unknown item " + itemId);
            stack = new class_1799(item);
        }
        // The count argument overrides any count held in the data, so the saved count field wins.
        stack.method_7939(count);
        return stack;
    }

    // The decoded stack's name, or the id when it cannot be decoded.
    public static String displayName(class_7225.class_7874 registries, String itemId, String data, int count) {
        try {
            // Any decode failure shows the plain id instead of failing the screen.
            return displayName(decode(registries, data, itemId, count), itemId);
        } catch (RuntimeException e) {
            return itemId;
        }
    }

    public static String displayName(class_1799 stack, String itemId) {
        return stack.method_7960() ? itemId : stack.method_7964().getString();
    }
}
