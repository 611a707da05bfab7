/*
 * Broadcasts configurable join and leave messages to the whole server. On login, a player whose
 * leave-game stat is zero gets the first-join text if that message is enabled, and otherwise the
 * regular join text if that one is enabled. On logout, the leave text is sent if it is enabled.
 * Each message goes through sendFormattedMessage, which fills in {PLAYER} and broadcasts the
 * result.
 */
package de.zaltatia.sarosessentialsmod.listener;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class JoinLeaveListener {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        MinecraftServer server = player.level().getServer();

        // Without a server there is no player list to broadcast to, so the handler returns at
        // once.
        if (server == null) return;

        // A player who has never left the game is joining for the first time
        boolean isFirstJoin = player.getStats().getValue(Stats.CUSTOM.get(Stats.LEAVE_GAME)) == 0;

        String message = null;

        // For example, a brand-new player with the first-join message disabled but the join
        // message enabled falls through to the regular join text. With both disabled, message
        // stays null and nothing is sent.
        if (isFirstJoin && Dateiverwaltung.customFirstJoinMessageEnabled.get()) {
            message = Dateiverwaltung.customFirstJoinMessage.get();
        }
        else if (Dateiverwaltung.customJoinMessageEnabled.get()) {
            message = Dateiverwaltung.customJoinMessage.get();
        }

        if (message != null) {
            sendFormattedMessage(server, player, message);
        }
    }

    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        MinecraftServer server = player.level().getServer();

        if (server == null) return;

        // Check if customLeaveMessage is enabled
        if (Dateiverwaltung.customLeaveMessageEnabled.get()) {
            String message = Dateiverwaltung.customLeaveMessage.get();
            sendFormattedMessage(server, player, message);
        }
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        boolean cancelJoin = Dateiverwaltung.customJoinMessageEnabled.get();
        boolean cancelLeave = Dateiverwaltung.customLeaveMessageEnabled.get();

        // When neither custom message is enabled, the handler returns before it reads the chat
        // text.
        if (!cancelJoin && !cancelLeave) return;
        String rawMessage = event.getMessage().getString();

        boolean isJoinMessage = rawMessage.contains("joined the game") && cancelJoin;
        boolean isLeaveMessage = rawMessage.contains("left the game") && cancelLeave;
    }

    private static void sendFormattedMessage(MinecraftServer server, ServerPlayer player, String message) {
        // Replace {PLAYER} with the player's name
        String formattedMessage = message.replace("{PLAYER}", player.getDisplayName().getString());
        // The false flag sends the text to chat rather than as an action-bar overlay.
        server.getPlayerList().broadcastSystemMessage(Component.literal(formattedMessage), false);
    }
}
