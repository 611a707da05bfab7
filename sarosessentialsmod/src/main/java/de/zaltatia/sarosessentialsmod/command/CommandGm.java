/*
 * Registers /gm, which takes a numeric mode from 0 to 3 and an optional player name, and sets the
 * game mode of the caller or of that online player. Both command paths call changeGameMode and
 * pass null for the name when none was given. That null selects the caller as the target and picks
 * the confirmation worded for the caller. The opGm config flag decides whether permission level 2
 * is needed.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.server.ServerLifecycleHooks;

public class CommandGm {

    /**
     * Suggests the four numeric ids. The integer(0, 3) argument already rejects anything outside
     * that range before a handler runs.
     */
    private static final SuggestionProvider<CommandSourceStack> GAME_MODES =
            (context, builder) -> SharedSuggestionProvider.suggest(new String[]{"0", "1", "2", "3"}, builder);

    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);

    /**
     * The player argument hangs under mode, so the order is always /gm <mode> [player], for
     * example /gm 1 <name>.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("gm")
                        .requires(source -> checkPermission(source))
                        .then(Commands.argument("mode", IntegerArgumentType.integer(0, 3))
                                .suggests(GAME_MODES)
                                .executes(context -> changeGameMode(context, null))
                                .then(Commands.argument("player", StringArgumentType.string())
                                        .suggests(PLAYER_NAME_PROVIDER)
                                        .executes(context -> changeGameMode(context, StringArgumentType.getString(context, "player")))
                                )
                        )
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opGm.get()) { // OP-only is enabled
            return source.hasPermission(2); // Require OP level 2
        }
        return true; // Default to allowing all users if OP-only is disabled
    }

    /**
     * GameType.byId maps the id to a vanilla mode: 0 survival, 1 creative, 2 adventure, 3
     * spectator. For a named target, a miss returns 0 with a failure message. For the caller,
     * getPlayerOrException throws when the source is not a player.
     */
    private static int changeGameMode(CommandContext<CommandSourceStack> context, String playerName) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        int mode = IntegerArgumentType.getInteger(context, "mode");
        GameType gameType = GameType.byId(mode);

        boolean isSelfChange = (playerName == null);

        ServerPlayer targetPlayer;
        if (!isSelfChange) {
            targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);
            if (targetPlayer == null) {
                String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                source.sendFailure(Component.literal(errorColor + "Player " + playerName + " not found."));
                return 0;
            }
        } else {
            targetPlayer = source.getPlayerOrException();
        }

        // The return value of setGameMode is not used, so the confirmation below is sent whether
        // or not the mode actually changed.
        targetPlayer.setGameMode(gameType);

        // Color handling for messages
        String successColor = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playerNameColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

        // For another player, the name shown comes from the player entity rather than from the
        // typed argument.
        if (isSelfChange) {
            source.sendSystemMessage(Component.literal(standardColor + "Changed your game mode to " + successColor + gameType.getName()));
        } else {
            source.sendSystemMessage(Component.literal(standardColor + "Changed game mode to " + successColor + gameType.getName() + standardColor + " for " + playerNameColor + targetPlayer.getName().getString()));
        }

        return 1;
    }
}
