// Stand-in for authlib GameProfile (not the real class): a player's UUID and name.
package com.mojang.authlib;

import java.util.*;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) { this.id = Objects.requireNonNull(id); this.name = Objects.requireNonNull(name); }
    public UUID getId() { return id; }
    public String getName() { return name; }
}
