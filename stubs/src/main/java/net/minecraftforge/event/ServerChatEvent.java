// Stand-in for Forge (net.minecraftforge), written for this mod's build: only what the mod calls.
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Posted before a line is broadcast to the chat; cancelling it keeps the line from everyone. */
public class ServerChatEvent extends Event {
    private final ServerPlayer player;
    private final String rawText;
    private Component message;

    public ServerChatEvent(ServerPlayer player, String rawText, Component message) {
        this.player = player;
        this.rawText = rawText;
        this.message = message;
    }

    public Component getMessage() { return message; }
}
