// Stand-in for the Fabric permissions API, written for this mod's build: only what the mod calls.
package me.lucko.fabric.api.permissions.v0;

import net.minecraft.commands.SharedSuggestionProvider;

/** No permissions plug-in is installed on the stand-in host, so every check falls back to the level. */
public final class Permissions {
    private Permissions() {
    }

    public static boolean check(SharedSuggestionProvider source, String permission, int defaultRequiredLevel) {
        return source.hasPermission(defaultRequiredLevel);
    }
}
