/*
 * Gives /heal for the caller or a named online player: full health, a full food bar, fixed
 * saturation and no fire. Both execute paths hand the player to the private
 * healPlayer(ServerPlayer) overload. They differ only in how the target is found and in the
 * message sent back. Permission comes from a config toggle.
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

public class CommandHeal {
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER = (context, builder) ->
            SharedSuggestionProvider.suggest(ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The two healPlayer methods are overloads: one takes the command context and looks up the
        // name, the other applies the heal.
        dispatcher.register(Commands.literal("heal")
                .requires(source -> checkPermission(source))
                .executes(CommandHeal::healSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests(PLAYER_NAME_PROVIDER)
                        .executes(CommandHeal::healPlayer)));
    }

    // The config value decides whether operator level is required.
    private static boolean checkPermission(CommandSourceStack source) {
        // The gate reads opBack, so who may use /heal follows that setting.
        boolean opRequired = Dateiverwaltung.opBack.get();

        boolean isOp = source.hasPermission(2);

        // With the toggle off, anyone passes; with it on, permission level 2 is required.
        return !opRequired || isOp;
    }

    private static int healSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Throws CommandSyntaxException when the source is not a player, such as the console.
        ServerPlayer player = source.getPlayerOrException();

        healPlayer(player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "You have been healed."));

        return 1;
    }

    private static int healPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");

        // Only online players are found; any other name falls to the warning branch.
        ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);
        if (targetPlayer != null) {
            healPlayer(targetPlayer);
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            source.sendSystemMessage(Component.literal(standardColor + "Player " + playerName + " has been healed."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }

        // Returns 1 in both branches, including when the player was not found.
        return 1;
    }

    /**
     * Sets food and saturation to fixed values and health to the maximum, then puts out fire.
     * Other state, such as status effects, is left as it is.
     */
    private static void healPlayer(ServerPlayer player) {
        net.minecraft.world.food.FoodData foodData = player.getFoodData();
        // 20 is the top of the vanilla food bar; saturation is set to 5.0 next, whatever it was
        // before.
        foodData.setFoodLevel(20);
        foodData.setSaturation(5.0f);

        // getMaxHealth reads the max-health attribute, so a player with bonus max health is filled
        // to that higher value.
        player.setHealth(player.getMaxHealth());
        player.clearFire();
    }
}
