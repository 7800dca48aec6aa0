// Stand-in for CobbleDollars PlayerExtensionKt (not the real class): balances kept per player object, 0 when unset.
package fr.harmex.cobbledollars.common.utils.extensions;

import java.math.BigInteger;
import java.util.*;
import net.minecraft.class_1657;

public final class PlayerExtensionKt {
    private static final Map<class_1657, BigInteger> BALANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private PlayerExtensionKt() {}
    public static BigInteger getCobbleDollars(class_1657 player) { return BALANCES.getOrDefault(player, BigInteger.ZERO); }
    public static void setCobbleDollars(class_1657 player, BigInteger value) { BALANCES.put(player, value); }
}
