/*
 * Broadcasts custom join and leave messages chosen by the Dateiverwaltung config, in place of the
 * game's default ones. The join handler picks the first-join text or the normal join text, and the
 * leave handler picks the leave text. Both pass it to sendFormattedMessage, which fills in the
 * player's name and sends it to everyone. The chat handler cancels chat whose plain text contains
 * the default join or leave wording. It does this only when the matching custom message is turned
 * on.
 */
package de.zaltatia.sarosessentialsmod.listener;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class JoinLeaveListener {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        // The LEAVE_GAME stat counts past logouts, so zero means this is the player's first
        // session. For example, a player who has left three times gets the normal join message.
        boolean isFirstJoin = player.getStats().getValue(Stats.CUSTOM.get(Stats.LEAVE_GAME)) == 0;
        String message = null;

        // If this is a first join but the first-join message is turned off, the else-if branch
        // still uses the normal join message when that one is on.
        if (isFirstJoin && Dateiverwaltung.customFirstJoinMessageEnabled.get()) {
            message = Dateiverwaltung.customFirstJoinMessage.get();
        } else if (Dateiverwaltung.customJoinMessageEnabled.get()) {
            message = Dateiverwaltung.customJoinMessage.get();
        }

        // The message stays null when neither option is on, and then nothing extra is broadcast.
        if (message != null) {
            sendFormattedMessage(server, player, message);
        }
    }

    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        ServerPlayer player = (ServerPlayer) event.getEntity();
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        if (Dateiverwaltung.customLeaveMessageEnabled.get()) {
            String message = Dateiverwaltung.customLeaveMessage.get();
            sendFormattedMessage(server, player, message);
        }
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        // Cancel default join/leave messages if custom messages are enabled
        boolean cancelJoin = Dateiverwaltung.customJoinMessageEnabled.get();
        boolean cancelLeave = Dateiverwaltung.customLeaveMessageEnabled.get();

        if (!cancelJoin && !cancelLeave) {
            return;
        }

        String rawMessage = event.getMessage().getString();
        // Only customJoinMessageEnabled controls cancelling here, so turning on just the
        // first-join message does not hide any chat. The phrase is matched anywhere in the message
        // text.
        boolean isJoinMessage = rawMessage.contains("joined the game") && cancelJoin;
        boolean isLeaveMessage = rawMessage.contains("left the game") && cancelLeave;

        if (isJoinMessage || isLeaveMessage) {
            event.setCanceled(true);
        }
    }

    private static void sendFormattedMessage(MinecraftServer server, ServerPlayer player, String message) {
        // Every {PLAYER} is replaced. For example, "Welcome {PLAYER}!" with the display name Steve
        // becomes "Welcome Steve!".
        String formattedMessage = message.replace("{PLAYER}", player.getDisplayName().getString());
        // Passing false sends the message to chat for all players, not to the action-bar overlay.
        server.getPlayerList().broadcastSystemMessage(Component.literal(formattedMessage), false);
    }
}
