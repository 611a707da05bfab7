/*
 * Registers /fly, which toggles flight for the caller or for a named online player. Both handlers
 * call toggleFlyMode, which flips the ability flags, pushes them to the client and tells the
 * affected player. The handler then sends its own confirmation to the command source. The opFly
 * config flag decides whether permission level 2 is needed.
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

public class CommandFly {

    /**
     * Suggests the names of online players at completion time. The argument itself accepts any
     * string.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER =
            (context, builder) -> SharedSuggestionProvider.suggest(
                    ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("fly")
                        .requires(source -> checkPermission(source))
                        .executes(CommandFly::toggleOwnFlyMode)
                        .then(Commands.argument("player", StringArgumentType.string())
                                .suggests(PLAYER_NAME_PROVIDER)
                                .executes(CommandFly::togglePlayerFlyMode))
        );
    }

    /**
     * This is evaluated as the requires predicate, so with opFly off every source may toggle
     * flight for any online player.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opFly.get()) {
            return source.hasPermission(2); // Require OP level 2
        }
        return true; // Default to allowing all users
    }

    /**
     * Fails with a CommandSyntaxException when run from a source that is not a player. The caller
     * receives two messages: the notice from toggleFlyMode and this confirmation.
     */
    private static int toggleOwnFlyMode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        toggleFlyMode(player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Toggled fly mode for yourself."));
        return 1;
    }

    /**
     * When the name matches no online player, only a failure message is sent and no ability flags
     * change.
     */
    private static int togglePlayerFlyMode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);
        if (targetPlayer != null) {
            toggleFlyMode(targetPlayer);
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            source.sendSystemMessage(Component.literal(standardColor + "Toggled fly mode for " + playerName + "."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }
        return 1;
    }

    /**
     * Both flags take the opposite of the old mayfly value. If mayfly was false, mayfly and flying
     * both become true, so the player starts flying at once. If mayfly was true, both become false
     * and the player stops flying, even in mid-air.
     */
    private static void toggleFlyMode(ServerPlayer player) {
        // mayfly, not flying, is the mode: the client clears flying when the player lands.
        boolean mayFly = player.getAbilities().mayfly;
        player.getAbilities().flying = !mayFly;
        player.getAbilities().mayfly = !mayFly;
        player.onUpdateAbilities(); // Refresh player abilities

        // The message is chosen from the old value, so mayFly being true means this toggle just
        // disabled flight.
        String message = mayFly ? "Fly mode disabled." : "Fly mode enabled.";
        player.sendSystemMessage(Component.literal(message));
    }
}
