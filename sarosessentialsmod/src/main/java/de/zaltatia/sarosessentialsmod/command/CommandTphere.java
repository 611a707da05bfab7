/*
 * Registers the tphere command, which takes one player name and moves that online player to the
 * caller. Access is decided by a configurable flag, and the name field autocompletes from the
 * online player list. Running it first resolves the caller, then looks up the named player and
 * teleports that player. It reports the outcome in configured colours and returns 1 on success or
 * 0 on any failure.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.getColorCode;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.opTphere;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.playername;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.standard;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.warning;

/**
 * Handles /tphere: moves one named online player to the caller's position.
 */
public class CommandTphere {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // word() reads a single unquoted token, so a name ends at the first space; without an
        // argument no executes applies and the command counts as incomplete.
        dispatcher.register(Commands.literal("tphere")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("player", StringArgumentType.word())
                        .suggests(CommandTphere::suggestPlayers)
                        .executes(CommandTphere::execute)));
    }

    /**
     * The flag is read on every call rather than cached here.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (opTphere.get()) {
            return source.hasPermission(2); // Nur Operatoren haben Zugriff
        }
        return true; // Sonst haben alle Spieler Zugriff
    }

    /**
     * Suggests every online player by display name; the caller's own name is included.
     */
    private static CompletableFuture<Suggestions> suggestPlayers(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        Collection<ServerPlayer> players = context.getSource().getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            builder.suggest(player.getName().getString());
        }
        return builder.buildFuture();
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        try {
            // Throws CommandSyntaxException for non-player sources, which lands in the catch below
            // before any name lookup happens.
            ServerPlayer playerExecuting = context.getSource().getPlayerOrException();
            String playerName = StringArgumentType.getString(context, "player");
            // Only the current online player list is searched, so null covers everyone not online.
            ServerPlayer playerToTeleport = context.getSource().getServer().getPlayerList().getPlayerByName(playerName);

            // An offline or misspelled name gives result 0 and a failure message.
            if (playerToTeleport == null) {
                String warningColor = getColorCode(warning.get());
                context.getSource().sendFailure(Component.literal(warningColor +"Player not found."));
                return 0;
            }

            // Naming yourself is allowed and just moves you to where you already stand.
            teleportPlayer(playerExecuting, playerToTeleport);
            // Colour codes are fetched from config on each run and prefixed to the text segments
            // they colour.
            String standardColor = getColorCode(standard.get());
            String playerColor = getColorCode(playername.get());
            // Echoes the name as typed.
            context.getSource().sendSystemMessage(Component.literal(standardColor + "Teleported " + playerColor +playerName + standardColor +" to you."));
            return 1;
        } catch (CommandSyntaxException e) {
            // Reached only from getPlayerOrException, since the other calls in the try block do
            // not declare this exception.
            String warningColor = getColorCode(warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "You must be a player to use this command."));
            return 0;
        }
    }

    private static void teleportPlayer(ServerPlayer targetPlayer, ServerPlayer playerToTeleport) {
        // The exact double coordinates and level of the caller are used, while the moved player
        // keeps their own yaw and pitch.
        playerToTeleport.teleportTo(targetPlayer.serverLevel(), targetPlayer.getX(), targetPlayer.getY(), targetPlayer.getZ(), playerToTeleport.getYRot(), playerToTeleport.getXRot());
    }
}
