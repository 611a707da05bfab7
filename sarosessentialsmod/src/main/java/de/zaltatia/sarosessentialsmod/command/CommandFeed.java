/*
 * Registers /feed, which refills the hunger bar of the caller or of a named online player and
 * reports back in configured colors. Both handlers pass the player to the ServerPlayer overload of
 * feedPlayer. The opFeed config flag decides whether permission level 2 is required.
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
import net.minecraft.world.food.FoodData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class CommandFeed {

    /**
     * Suggests the names of players online at completion time. A typed name that is not online is
     * still accepted and then handled as not found.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER =
            (context, builder) -> {
                return SharedSuggestionProvider.suggest(
                        ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);
            };

    /**
     * Without an argument the command acts on the caller. CommandFeed::feedPlayer resolves to the
     * context overload because executes expects a function from a context to an int.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("feed")
                        .requires(source -> checkPermission(source))
                        .executes(CommandFeed::feedSelf)
                        .then(Commands.argument("player", StringArgumentType.string())
                                .suggests(PLAYER_NAME_PROVIDER)
                                .executes(CommandFeed::feedPlayer))
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opFeed.get()) { // OP-only is enabled
            return source.hasPermission(2); // Require OP level 2
        }
        return true; // Default to allowing all users if OP-only is disabled
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException when the source is not a player, such
     * as the server console, so the console has to name a target.
     */
    private static int feedSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        feedPlayer(player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Your hunger has been refilled."));
        return 1;
    }

    /**
     * Looks the name up in the server's player list. On a miss it sends a warning-colored failure
     * instead of feeding anyone.
     */
    private static int feedPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);
        if (targetPlayer != null) {
            feedPlayer(targetPlayer);
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            source.sendSystemMessage(Component.literal(standardColor + "Refilled hunger for " + playerName + "."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }
        return 1;
    }

    /**
     * Only the food level changes; saturation and exhaustion keep their current values.
     */
    private static void feedPlayer(ServerPlayer player) {
        FoodData foodData = player.getFoodData();
        foodData.setFoodLevel(20); // Set food level to max
    }
}
