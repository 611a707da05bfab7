/*
 * Registers /tpadeny, which lets a player reject a pending teleport request addressed to them. It
 * reads the two request maps owned by CommandTpa and CommandTpahere. Both are keyed by the
 * receiving player's UUID, with the requesting player's UUID as the value. The command removes the
 * entry it acts on, so that request can no longer be answered. The tpa map is checked first: if a
 * player has one request of each kind pending, one call denies only the tpa request and a second
 * call denies the tpahere request.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.getColorCode;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.opTpa;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.playername;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.standard;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.warning;

public class CommandTpadeny {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("tpadeny")
                        .requires(source -> checkPermission(source))
                        .executes(context -> {
                            ServerPlayer target = context.getSource().getPlayerOrException();
                            HashMap<UUID, UUID> tpaRequests = CommandTpa.getTpaRequests();
                            HashMap<UUID, UUID> tpahereRequests = CommandTpahere.getTpahereRequests();

                            // The executing player is used as the key because requests are stored
                            // under the player who received them.
                            if (tpaRequests.containsKey(target.getUUID())) {
                                // remove returns the stored sender UUID, so the lookup and the
                                // deletion happen in one step.
                                UUID senderUUID = tpaRequests.remove(target.getUUID());
                                ServerPlayer sender = context.getSource().getServer().getPlayerList().getPlayer(senderUUID);
                                // If the sender has logged off, getPlayer returns null; the entry
                                // is still removed, but neither player gets a message.
                                if (sender != null) {
                                    String standardColor = getColorCode(standard.get());
                                    String playerColor = getColorCode(playername.get());
                                    sender.sendSystemMessage(Component.literal(standardColor + "TPA request denied by " +
                                            playerColor + target.getName().getString()));
                                    target.sendSystemMessage(Component.literal(standardColor + "You denied the TPA request from " +
                                            playerColor + sender.getName().getString()));
                                }
                            } else if (tpahereRequests.containsKey(target.getUUID())) {
                                UUID senderUUID = tpahereRequests.remove(target.getUUID());
                                ServerPlayer sender = context.getSource().getServer().getPlayerList().getPlayer(senderUUID);
                                if (sender != null) {
                                    String standardColor = getColorCode(standard.get());
                                    String playerColor = getColorCode(playername.get());
                                    sender.sendSystemMessage(Component.literal(standardColor + "TPA here request denied by " +
                                            playerColor + target.getName().getString()));
                                    target.sendSystemMessage(Component.literal(standardColor + "You denied the TPA here request from " +
                                            playerColor + sender.getName().getString()));
                                }
                            } else {
                                String warningColor = getColorCode(warning.get());
                                target.sendSystemMessage(Component.literal(warningColor + "No pending TPA requests."));
                            }
                            // Returns 1 on every path, including when nothing was pending, so the
                            // result never signals failure.
                            return 1;
                        })
        );
    }

    /**
     * With opTpa on, only sources at permission level 2 or above see and run the command; with it
     * off, every source passes. For example, a regular player at level 0 is rejected only while
     * opTpa is true.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (opTpa.get()) {
            return source.hasPermission(2);
        }
        return true;
    }
}
