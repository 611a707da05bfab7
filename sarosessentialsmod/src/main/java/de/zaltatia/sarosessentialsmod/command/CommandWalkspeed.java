/*
 * Registers a /walkspeed command with Brigadier that changes a player's walking speed ability. The
 * bare form resets the sender to a fixed default, the speed form sets the sender's own value, and
 * the speed-plus-name form sets an online player's value. Every path goes through applySpeed,
 * which stores the new value and then publishes it. Reply colours come from Dateiverwaltung: the
 * standard colour on success and the warning colour when the target cannot be found.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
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

public class CommandWalkspeed {

    /**
     * The value restored by the bare /walkspeed form.
     */
    private static final float DEFAULT_WALKING_SPEED = 0.1f;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Three runnable forms hang off one literal: no argument, <speed>, and <speed> <player>.
        // floatArg(0) turns a negative input such as -1 into a parse error before any handler
        // runs, while large values pass unchecked. The player argument takes one word or a quoted
        // string.
        dispatcher.register(Commands.literal("walkspeed")
                .requires(source -> checkPermission(source))
                .executes(CommandWalkspeed::resetOwnSpeed)
                .then(Commands.argument("speed", FloatArgumentType.floatArg(0))
                        .executes(CommandWalkspeed::setOwnSpeed)
                        // Only operators may set another player's speed.
                        .then(Commands.argument("player", StringArgumentType.string())
                                .requires(source -> source.hasPermission(2))
                                .suggests(PLAYER_NAME_PROVIDER)
                                .executes(CommandWalkspeed::setPlayerSpeed))));
    }

    /**
     * Root-node gate that returns true for every source. The level-2 requirement on the player
     * argument is therefore the only restriction in the tree.
     */
    @SuppressWarnings("unused")
    private static boolean checkPermission(CommandSourceStack source) {
        return true;
    }

    /**
     * Throws a CommandSyntaxException for non-player sources such as the console, which reaches
     * the caller as a command error.
     */
    private static int resetOwnSpeed(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        applySpeed(player, DEFAULT_WALKING_SPEED);
        String color = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(color + "Reset your walk speed to default."));
        return 1;
    }

    /**
     * The speed is already parsed and range-checked by the time this runs. It is printed with
     * float formatting, so 2 shows as 2.0.
     */
    private static int setOwnSpeed(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        float speed = FloatArgumentType.getFloat(context, "speed");
        applySpeed(player, speed);
        String color = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(color + "Set your walk speed to " + speed + "."));
        return 1;
    }

    /**
     * Does not need the source to be a player. It returns 0 with a failure message when
     * getPlayerByName finds nobody online under that name, and 1 once the speed has been applied.
     */
    private static int setPlayerSpeed(CommandContext<CommandSourceStack> context) {
        String playerName = StringArgumentType.getString(context, "player");
        float speed = FloatArgumentType.getFloat(context, "speed");
        ServerPlayer targetPlayer = context.getSource().getServer().getPlayerList().getPlayerByName(playerName);

        if (targetPlayer != null) {
            applySpeed(targetPlayer, speed);
            String color = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            context.getSource().sendSystemMessage(Component.literal(color + "Set " + playerName + "'s walk speed to " + speed + "."));
        } else {
            String color = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(color + "Player " + playerName + " not found."));
            return 0;
        }
        return 1;
    }

    /**
     * Completes from the names of players online when the suggestion request arrives.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER = (context, builder) ->
            SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder);

    /**
     * onUpdateAbilities follows the setter so the changed abilities are sent to the player instead
     * of only being changed on the server.
     */
    private static void applySpeed(ServerPlayer player, float speed) {
        player.getAbilities().setWalkingSpeed(speed);
        player.onUpdateAbilities();
    }
}
