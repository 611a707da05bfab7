/*
 * Registers /tpoffline <player>, which moves the executing player to where a named player is. The
 * name is resolved against the server's current player list. When a match exists, the caller is
 * teleported to that player's level and block position; otherwise a failure message is sent and 0
 * is returned. Completions list only the player-list entries whose network connection reports it
 * is not connected.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.getColorCode;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.opTpoffline;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.standard;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.warning;

/**
 * Registered by SarosEssentialsMod when the tpoffline flag is on.
 */
public class CommandTpoffline {

    // Methode, um den /tpoffline-Befehl zu registrieren
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check is attached to the argument node, so it governs the form that takes
        // a player name; the bare literal has no requires of its own.
        dispatcher.register(
                Commands.literal("tpoffline")
                        .then(Commands.argument("player", StringArgumentType.string())
                                .requires(source -> checkPermission(source)) // Berechtigungsprüfung
                                .suggests((context, builder) -> {
                                    // Autovervollständigung: Nur Spieler ohne aktive Verbindung vorschlagen
                                    MinecraftServer server = context.getSource().getServer();
                                    // Each candidate's connection is asked isConnected, and only
                                    // players for which it returns false are suggested.
                                    server.getPlayerList().getPlayers().stream()
                                            .filter(player -> !player.connection.getConnection().isConnected())
                                            .forEach(player -> builder.suggest(player.getName().getString()));
                                    // buildFuture completes at once with the names collected
                                    // above.
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    String playerName = StringArgumentType.getString(context, "player");
                                    MinecraftServer server = context.getSource().getServer();
                                    // Only players present in the player list can be found here;
                                    // any other name gives null.
                                    ServerPlayer targetPlayer = server.getPlayerList().getPlayerByName(playerName);

                                    if (targetPlayer == null) {
                                        String warningColor = getColorCode(warning.get());
                                        context.getSource().sendFailure(Component.literal(warningColor + "Player not found or is online."));
                                        return 0;
                                    }

                                    // Hole die Position des Zielspielers und teleportiere den ausführenden Spieler dorthin
                                    ServerLevel targetLevel = targetPlayer.serverLevel();
                                    // blockPosition rounds down to whole block coordinates, so the
                                    // caller lands on a block corner: a target at x 10.7, z -3.2
                                    // sends the caller to x 10, z -4.
                                    BlockPos pos = targetPlayer.blockPosition();
                                    // This runs after the target check. A non-player source that
                                    // names a missing player gets the failure message, while one
                                    // that names a found player gets the exception thrown here.
                                    ServerPlayer caller = context.getSource().getPlayerOrException();
                                    // The caller keeps their own facing; only the level and
                                    // position come from the target.
                                    caller.teleportTo(targetLevel, pos.getX(), pos.getY(), pos.getZ(), caller.getYRot(), caller.getXRot());
                                    String standardColor = getColorCode(standard.get());
                                    context.getSource().sendSystemMessage(Component.literal(standardColor +"Teleported to " + playerName));
                                    return 1;
                                })
                        )
        );
    }

    // Methode zur Berechtigungsprüfung basierend auf der Konfiguration
    private static boolean checkPermission(CommandSourceStack source) {
        if (opTpoffline.get()) {
            return source.hasPermission(2); // Nur OPs haben Zugriff, wenn die Konfiguration es verlangt
        }
        return true; // Ansonsten dürfen alle den Befehl verwenden
    }
}
