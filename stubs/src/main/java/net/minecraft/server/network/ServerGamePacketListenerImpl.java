// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.server.network;

import net.minecraft.ChatFormatting;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Handles what one player's client sends: typed commands, chat, leaving. */
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final MinecraftServer server;
    private final Connection connection;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
    }

    public Connection getConnection() { return connection; }

    public void send(Component message) { connection.send(message); }

    /** Every command a player types arrives here. */
    public void handleChatCommand(ServerboundChatCommandPacket packet) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), packet.command());
    }

    public void handleChat(ServerboundChatPacket packet) {
        Component line = Component.translatable("chat.type.text", player.getDisplayName(), packet.message());
        server.getPlayerList().broadcastChatLine(player, packet.message(), line);
    }

    /** The server drops the player, telling them why. */
    public void disconnect(Component reason) {
        connection.disconnect(reason);
        onDisconnect();
    }

    /** The client has gone: the players who stay read the leave line and the player is removed. */
    public void onDisconnect() {
        connection.close();
        server.getPlayerList().broadcastSystemMessage(
                Component.translatable("multiplayer.player.left", player.getDisplayName()).withStyle(ChatFormatting.YELLOW), false);
        server.getPlayerList().remove(player);
    }
}
