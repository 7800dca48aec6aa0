// Stand-in for the LuckPerms plugin (not the real plugin): a provider of the real LuckPerms API answering checkPermission from nodes granted on the console.
package net.luckperms.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.luckperms.api.*;
import net.luckperms.api.cacheddata.*;
import net.luckperms.api.model.user.*;
import net.luckperms.api.util.Tristate;

public final class StandInLuckPerms {
    private static volatile Map<UUID, Set<String>> nodes = new ConcurrentHashMap<>();

    private StandInLuckPerms() {}

    // Registers a fresh provider with no nodes, through LuckPermsProvider's package-private register.
    public static void install() {
        nodes = new ConcurrentHashMap<>();
        try {
            Method m = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            m.setAccessible(true);
            m.invoke(null, proxy(LuckPerms.class, null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void grant(UUID player, String node) { nodes.computeIfAbsent(player, k -> ConcurrentHashMap.newKeySet()).add(node); }

    // Proxies of the public API interfaces, so that reflective calls on getClass() work.
    private static <T> T proxy(Class<T> type, UUID user) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> switch (method.getName()) {
            case "getUserManager" -> proxy(UserManager.class, null);
            case "getUser" -> args[0] instanceof UUID id ? proxy(User.class, id) : null;
            case "getCachedData" -> proxy(CachedDataManager.class, user);
            case "getPermissionData" -> proxy(CachedPermissionData.class, user);
            case "checkPermission" -> nodes.getOrDefault(user, Set.of()).contains((String) args[0]) ? Tristate.TRUE : Tristate.UNDEFINED;
            case "toString" -> "StandInLuckPerms " + type.getSimpleName();
            // Any other API method throws here, where real LuckPerms would answer it.
            default -> throw new UnsupportedOperationException("Stand-in LuckPerms: " + method);
        }));
    }
}
