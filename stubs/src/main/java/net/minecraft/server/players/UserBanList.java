// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Banned players by UUID; an entry whose time is up counts as gone. */
public class UserBanList {
    private final Map<UUID, UserBanListEntry> entries = new LinkedHashMap<>();

    public void add(UserBanListEntry entry) { entries.put(entry.getUser().getId(), entry); }

    public void remove(GameProfile profile) { entries.remove(profile.getId()); }

    public UserBanListEntry get(GameProfile profile) {
        UserBanListEntry entry = entries.get(profile.getId());
        if (entry != null && entry.hasExpired()) {
            entries.remove(profile.getId());
            return null;
        }
        return entry;
    }
}
