package dev.silver.cobbleguilds;

import fr.harmex.cobbledollars.common.utils.extensions.PlayerExtensionKt;

import java.math.BigInteger;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Players' CobbleDollars, read and written through CobbleDollars' player extension.
 */
public final class GuildMoney {
    public GuildMoney(MinecraftServer server) {
    }

    public BigInteger balance(class_3222 p) { return PlayerExtensionKt.getCobbleDollars(p); }

    /**
     * Takes nothing and returns false when the balance is short.
     */
    public boolean debit(class_3222 p, BigInteger amount) {
        BigInteger balance = balance(p);
        // A balance exactly equal to the amount is debited, leaving zero.
        if (balance.compareTo(amount) < 0) return false;
        PlayerExtensionKt.setCobbleDollars(p, balance.subtract(amount));
        return true;
    }

    public void credit(class_3222 p, BigInteger amount) { PlayerExtensionKt.setCobbleDollars(p, balance(p).add(amount)); }

    /**
     * A whole number of CobbleDollars; empty text, signs, decimals and letters are refused.
     */
    public static BigInteger amount(String text) {
        // The whole text must match, of any length. Leading zeros are accepted ("007" is 7), and
        // so is "0".
        if (text == null || !text.matches("[0-9]+")) throw new IllegalArgumentException("Not a whole number of CobbleDollars: " + text);
        return new BigInteger(text);
    }
}
