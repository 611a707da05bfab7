/*
 * Toggles a player's invisibility through a chat command registered under two names, for either a
 * named online player or, with no argument, the one who ran it. Both registrations share one
 * permission check, which the config can limit to operators. They also share one toggle method,
 * which reports the new state back to the command source.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CommandVanish {
    /**
     * Asks the server for the online player names on each suggestion request, so completions
     * follow joins and leaves.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (context, builder) -> {
        return SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each literal gets the same tree. With a player argument it targets that name. Without
        // one it targets the source's own text name, and for a non-player source that lookup only
        // succeeds if an online player shares that name.
        dispatcher.register(Commands.literal("vanish")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("player", StringArgumentType.string()).suggests(PLAYER_SUGGESTIONS)
                .executes(context -> toggleVanish(context, StringArgumentType.getString(context, "player"))))
                .executes(context -> toggleVanish(context, context.getSource().getTextName())));
        dispatcher.register(Commands.literal("v")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("player", StringArgumentType.string()).suggests(PLAYER_SUGGESTIONS)
                .executes(context -> toggleVanish(context, StringArgumentType.getString(context, "player"))))
                .executes(context -> toggleVanish(context, context.getSource().getTextName())));
    }

    /**
     * While the opVanish config is set, the command needs permission level 2. Otherwise every
     * source passes, and because requires also hides a command from sources it rejects, the
     * setting decides who can even see it.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opVanish.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * Returns 1 after a toggle and 0 when no online player matches. The dispatcher reports this
     * number as the command's result.
     */
    private static int toggleVanish(CommandContext<CommandSourceStack> context, String playerName) {
        ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(playerName);
        if (player == null) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "Player not found"));
            return 0;
        }

        // Each call flips the player's real invisibility, which a relog resets and which does not
        // depend on how the name was typed.
        boolean isVanished = player.isInvisible();
        if (isVanished) {
            // Only the entity's invisibility flag is changed.
            player.setInvisible(false);
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            // The message repeats the name as the caller typed it, not as the player's own
            // spelling.
            context.getSource().sendSystemMessage(Component.literal(standardColor + playerName + " is now visible"));
        } else {
            player.setInvisible(true);
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            context.getSource().sendSystemMessage(Component.literal(standardColor + playerName + " is now invisible"));
        }

        return 1;
    }
}
