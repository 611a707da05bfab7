package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.getColorCode;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.opTpall;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.standard;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.warning;

/**
 * Handles /tpall: pulls every other online player to the caller's coordinates.
 */
public class CommandTpall {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tpall")
                .requires(source -> checkPermission(source)) // Überprüfung der Berechtigungen
                .executes(CommandTpall::execute)); // Ausführung des Befehls
    }

    // Überprüfung der Berechtigungen basierend auf der Konfiguration
    private static boolean checkPermission(CommandSourceStack source) {
        if (opTpall.get()) {
            return source.hasPermission(2); // Nur Operatoren haben Zugriff
        }
        return true; // Sonst haben alle Spieler Zugriff
    }

    // Ausführung des Befehls
    private static int execute(CommandContext<CommandSourceStack> context) {
        // Caught here so a console caller gets a readable failure and result 0 instead of a raw
        // exception.
        ServerPlayer playerExecuting;
        try {
            playerExecuting = context.getSource().getPlayerOrException(); // Versuche, den ausführenden Spieler zu bekommen
        } catch (CommandSyntaxException e) {
            String warningColor = getColorCode(warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "You must be a player to use this command."));
            return 0;
        }

        Collection<ServerPlayer> players = context.getSource().getServer().getPlayerList().getPlayers();
        for (ServerPlayer playerToTeleport : players) {
            // Compared by reference to skip the caller; the list holds each online player once.
            if (playerToTeleport != playerExecuting) {
                teleportPlayer(playerExecuting, playerToTeleport); // Teleportiere jeden Spieler zum ausführenden Spieler
            }
        }

        // Sent after the loop. With no other players online nothing moves, but the message still
        // appears.
        String standardColor = getColorCode(standard.get());
        context.getSource().sendSystemMessage(Component.literal(standardColor + "All players have been teleported."));
        return 1;
    }

    // Teleportiere den Spieler zur Position des Zielspielers
    private static void teleportPlayer(ServerPlayer targetPlayer, ServerPlayer playerToTeleport) {
        // The target's level and x, y, z are passed; the player's own rotation is kept.
        playerToTeleport.teleportTo(targetPlayer.serverLevel(), targetPlayer.getX(), targetPlayer.getY(), targetPlayer.getZ(), playerToTeleport.getYRot(), playerToTeleport.getXRot());
    }
}
