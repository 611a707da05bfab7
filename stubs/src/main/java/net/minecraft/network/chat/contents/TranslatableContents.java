// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.network.chat.contents;

import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/** A translation key with its arguments; the server renders the few keys it sends in English. */
public class TranslatableContents implements ComponentContents {
    private static final Map<String, String> ENGLISH = Map.of(
            "multiplayer.player.joined", "%s joined the game",
            "multiplayer.player.left", "%s left the game",
            "chat.type.text", "<%s> %s",
            "chat.type.admin", "[%s: %s]",
            "container.crafting", "Crafting",
            "permissions.requires.player", "A player is required to run this command here",
            "command.failed", "An unexpected error occurred trying to execute that command",
            "multiplayer.disconnect.banned.reason", "You are banned from this server.\nReason: %s",
            "death.attack.generic", "%s died");
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    public String render() {
        String format = ENGLISH.get(key);
        if (format == null) return key;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        return String.format(format, shown);
    }
}
