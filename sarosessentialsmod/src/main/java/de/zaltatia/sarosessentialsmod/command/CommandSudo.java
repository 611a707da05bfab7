/*
 * Registers /sudo, which runs an arbitrary command line as a named online player and reports back
 * to the invoker. The player argument offers live name suggestions, and the greedy command
 * argument captures the rest of the input. Execution builds a command source from the target
 * player, capped at the lower permission level of the player and the invoker. It then parses and
 * performs the command through the server's own dispatcher.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSudo {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("sudo")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            CommandSourceStack source = context.getSource();
                            MinecraftServer server = source.getServer();
                            Collection<ServerPlayer> players = server.getPlayerList().getPlayers();

                            for (ServerPlayer player : players) {
                                builder.suggest(player.getName().getString());
                            }

                            return builder.buildFuture();
                        })
                        .then(Commands.argument("command", StringArgumentType.greedyString())
                                .executes(context -> {
                                    String playerName = StringArgumentType.getString(context, "player");
                                    String command = StringArgumentType.getString(context, "command");
                                    return executeSudo(context, playerName, command);
                                })
                        )
                )
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opSudo.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int executeSudo(CommandContext<CommandSourceStack> context, String playerName, String command) {
        MinecraftServer server = context.getSource().getServer();
        // The lookup is by exact online name; an offline or unknown name gives null and ends the
        // command with 0.
        ServerPlayer player = server.getPlayerList().getPlayerByName(playerName);

        if (player == null) {
            String color = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(color + "Player not found: " + playerName));
            return 0;
        }

        CommandSourceStack playerSource = player.createCommandSourceStack();
        // Using the lower of the two levels means sudo never lets the invoker act above their own
        // level, nor the player above theirs. For example, an op at level 4 targeting a level 0
        // player runs the command at 0.
        int level = Math.min(permissionLevel(playerSource), permissionLevel(context.getSource()));
        CommandSourceStack sudoSource = playerSource.withPermission(level);

        // The command is parsed against sudoSource, so permission checks and feedback inside it
        // apply to the player at the capped level. Its result is not inspected, and the
        // confirmation below is sent whether it succeeded or not.
        server.getCommands().performCommand(
                server.getCommands().getDispatcher().parse(command, sudoSource),
                command
        );

        String standardColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String successColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        String playerNameColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

        context.getSource().sendSystemMessage(Component.literal(
                standardColorCode + "Executed command: /" +
                        successColorCode + command +
                        standardColorCode + " as " +
                        playerNameColorCode + playerName
        ));

        return 1;
    }

    /**
     * Probes levels upward until hasPermission fails, capped at 4. For a level 2 source, the
     * checks for 1 and 2 pass and the check for 3 fails, so the result is 2.
     */
    private static int permissionLevel(CommandSourceStack source) {
        int level = 0;
        while (level < 4 && source.hasPermission(level + 1)) {
            level++;
        }
        return level;
    }
}
