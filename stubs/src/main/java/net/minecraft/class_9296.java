// Stand-in for Minecraft class_9296 ProfileComponent (not the real class): a head's profile, equal by name and id.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public final class class_9296 {
    final GameProfile profile;

    public class_9296(GameProfile profile) { this.profile = profile; }

    @Override public boolean equals(Object o) { return o instanceof class_9296 p && p.profile.getId().equals(profile.getId()) && p.profile.getName().equals(profile.getName()); }
    @Override public int hashCode() { return profile.getId().hashCode(); }
}
