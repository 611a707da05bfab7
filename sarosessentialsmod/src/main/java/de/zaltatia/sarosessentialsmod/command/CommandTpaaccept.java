/*
 * Registers /tpaaccept, which consumes the caller's pending /tpa or /tpahere request and performs
 * the teleport in the matching direction. Pending requests come from the shared maps exposed by
 * CommandTpa and CommandTpahere, both keyed by the accepting player's UUID. Each request is
 * removed when it is consumed, so it can be accepted only once.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandTpaaccept {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("tpaaccept")
                .requires(source -> checkPermission(source))
                .executes(context -> {
                    ServerPlayer target = context.getSource().getPlayerOrException();
                    HashMap<UUID, UUID> tpaRequests = CommandTpa.getTpaRequests();
                    HashMap<UUID, UUID> tpahereRequests = CommandTpahere.getTpahereRequests();

                    // /tpa requests are checked first; if the player has both kinds pending, only
                    // the /tpa one is handled, and the /tpahere one stays for a later call.
                    if (tpaRequests.containsKey(target.getUUID())) {
                        // The request is removed before checking whether the requester is online,
                        // so a request from a player who has logged off is discarded without any
                        // message.
                        UUID senderUUID = tpaRequests.remove(target.getUUID());
                        ServerPlayer sender = context.getSource().getServer().getPlayerList().getPlayer(senderUUID);
                        // A requester UUID with no online player gives null, and nothing else
                        // happens.
                        if (sender != null) {

                            // /tpa moves the requester to the accepting player's level and coordinates.
                            sender.teleportTo(target.serverLevel(), target.getX(), target.getY(), target.getZ(), sender.getYRot(), sender.getXRot());

                            String standardColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                            String playernameColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                            sender.sendSystemMessage(Component.literal(standardColorCode + "TPA request accepted. Teleporting to " + playernameColorCode + target.getName().getString()));
                            target.sendSystemMessage(Component.literal(standardColorCode + "You accepted the TPA request from " + playernameColorCode + sender.getName().getString()));
                        }
                    } else if (tpahereRequests.containsKey(target.getUUID())) {
                        UUID senderUUID = tpahereRequests.remove(target.getUUID());
                        ServerPlayer sender = context.getSource().getServer().getPlayerList().getPlayer(senderUUID);
                        if (sender != null) {

                            // /tpahere works the other way round: the accepting player moves to
                            // the requester's level and coordinates.
                            target.teleportTo(sender.serverLevel(), sender.getX(), sender.getY(), sender.getZ(), target.getYRot(), target.getXRot());

                            String standardColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                            String playernameColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                            target.sendSystemMessage(Component.literal(standardColorCode + "TPA here request accepted. Teleporting to " + playernameColorCode + sender.getName().getString()));
                            sender.sendSystemMessage(Component.literal(standardColorCode + "Your TPA here request was accepted by " + playernameColorCode + target.getName().getString()));
                        }
                    } else {
                        // Reached only when neither map holds an entry for the caller.
                        String warningColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                        target.sendSystemMessage(Component.literal(warningColorCode + "No pending TPA requests."));
                    }

                    return 1;
                })
        );
    }

    /**
     * This command reuses the opTpa flag, so /tpa and /tpaaccept are always gated together.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opTpa.get()) {
            return source.hasPermission(2);
        }
        return true;
    }
}
