/*
 * Registers an operator-only /heal command that restores health and hunger and puts out fire, for
 * the player running it or for a named online player. Both command handlers resolve a ServerPlayer
 * and pass it to the private healPlayer(ServerPlayer) overload, then send a confirmation coloured
 * by the Dateiverwaltung standard setting, or a not-found failure in its warning colour.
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

public class CommandHeal {
    /**
     * Reads online player names from the current server each time suggestions are requested.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER = (context, builder) -> {
        return SharedSuggestionProvider.suggest(ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);
    };

    /**
     * Permission level 2 is required; no argument heals the sender, a "player" argument heals that
     * online player.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("heal")
                .requires(source -> source.hasPermission(2))
                .executes(CommandHeal::healSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests(PLAYER_NAME_PROVIDER)
                        .executes(CommandHeal::healPlayer))
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if(Dateiverwaltung.opBack.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int healSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Throws for non-player sources such as the console, so the bare form only works for
        // players.
        ServerPlayer player = source.getPlayerOrException();
        healPlayer(player);

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "You have been healed."));

        return 1;
    }

    private static int healPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        // Only online players are found; a null result leads to the failure message rather than an
        // exception.
        ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);

        if (targetPlayer != null) {
            healPlayer(targetPlayer);

            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            source.sendSystemMessage(Component.literal(standardColor + "Player " + playerName + " has been healed."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }

        return 1;
    }

    /**
     * Sets food to 20 and saturation to 5.0 regardless of the current values, then raises health
     * to the entity's own maximum, so a player with extra max health from effects is filled to
     * that higher value too.
     */
    private static void healPlayer(ServerPlayer player) {
        FoodData foodData = player.getFoodData();
        foodData.setFoodLevel(20);
        foodData.setSaturation(5.0F);

        player.setHealth(player.getMaxHealth());
        player.clearFire();
    }
}
