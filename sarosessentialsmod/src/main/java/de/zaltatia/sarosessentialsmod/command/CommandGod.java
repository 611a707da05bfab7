/*
 * Registers an operator-only /god command that flips a player's invulnerable ability, either for
 * the player running it or for an online player named in the argument. Both command handlers
 * resolve a ServerPlayer and hand it to the shared toggle helper, which changes the ability, syncs
 * it and tells the affected player. The handler then reports the new state to the command source
 * in the configured standard colour, or a not-found failure in the warning colour, with colours
 * taken from Dateiverwaltung through getColorCode.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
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
import net.minecraftforge.server.ServerLifecycleHooks;

public class CommandGod {
    /**
     * Queries the running server at suggestion time, so tab completion always lists the players
     * online at that moment.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER = (context, builder) -> {
        return SharedSuggestionProvider.suggest(ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);
    };

    /**
     * The whole command requires permission level 2; without an argument it targets the sender,
     * and with a "player" string argument it targets that player (quoted names are accepted by
     * string()).
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("god")
                .requires(source -> source.hasPermission(2))
                .executes(CommandGod::toggleOwnGodMode)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests(PLAYER_NAME_PROVIDER)
                        .executes(CommandGod::togglePlayerGodMode))
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if(Dateiverwaltung.opBack.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * getPlayerOrException throws when the source is not a player, such as the console, so a bare
     * /god only works in-game; a self toggle sends two messages, one from the helper and one from
     * this handler.
     */
    private static int toggleOwnGodMode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();

        boolean isGodModeEnabled = toggleGodMode(player);

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String message = standardColor + "God mode " + (isGodModeEnabled ? "enabled" : "disabled") + " for yourself.";
        source.sendSystemMessage(Component.literal(message));

        return 1;
    }

    /**
     * Looks the name up among currently online players only; an offline or misspelt name yields
     * null and the warning branch.
     */
    private static int togglePlayerGodMode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);

        if (targetPlayer != null) {
            boolean isGodModeEnabled = toggleGodMode(targetPlayer);

            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            String message = standardColor + "God mode " + (isGodModeEnabled ? "enabled" : "disabled") + " for " + playerName + ".";
            source.sendSystemMessage(Component.literal(message));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }

        return 1;
    }

    /**
     * Returns the new state so callers can word their own report, e.g. a player with invulnerable
     * false ends with true and receives "God mode enabled.".
     */
    private static boolean toggleGodMode(ServerPlayer player) {
        boolean isInvulnerable = player.getAbilities().invulnerable;
        player.getAbilities().invulnerable = !isInvulnerable;
        // Pushes the changed abilities to the client; without it the client would keep showing the
        // old state.
        player.onUpdateAbilities();

        String message = !isInvulnerable ? "God mode enabled." : "God mode disabled.";
        player.sendSystemMessage(Component.literal(message));

        return !isInvulnerable;
    }
}
