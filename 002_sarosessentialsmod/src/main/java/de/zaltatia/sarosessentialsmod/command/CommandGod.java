/*
 * Toggles invulnerability with /god, either for the caller or for a named online player. Both
 * execute paths go through toggleGodMode. It flips the abilities flag, syncs it and messages the
 * affected player, then returns the new state so the caller can report it to the command source.
 * Access depends on the opGod config toggle.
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
    private static final SuggestionProvider<CommandSourceStack> PLAYER_NAME_PROVIDER = (context, builder) ->
            SharedSuggestionProvider.suggest(ServerLifecycleHooks.getCurrentServer().getPlayerNames(), builder);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // A bare "god" targets the caller; "god <player>" targets the named online player.
        dispatcher.register(Commands.literal("god")
                .requires(source -> checkPermission(source))
                .executes(CommandGod::toggleOwnGodMode)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests(PLAYER_NAME_PROVIDER)
                        .executes(CommandGod::togglePlayerGodMode)));
    }

    // The config value decides whether operator level is required.
    private static boolean checkPermission(CommandSourceStack source) {
        boolean opRequired = Dateiverwaltung.opGod.get();

        boolean isOp = source.hasPermission(2);

        // With opGod off, any source may run the command; with it on, permission level 2 is
        // needed.
        return !opRequired || isOp;
    }

    private static int toggleOwnGodMode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Throws CommandSyntaxException for non-player sources, so the console must use the player
        // form.
        ServerPlayer player = source.getPlayerOrException();

        boolean isGodModeEnabled = toggleGodMode(player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String message = standardColor + "God mode " + (isGodModeEnabled ? "enabled" : "disabled") + " for yourself.";
        source.sendSystemMessage(Component.literal(message));

        return 1;
    }

    private static int togglePlayerGodMode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");

        // Gives null for players who are not online, which leads to the warning branch.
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

        // Returns 1 whether or not the player was found.
        return 1;
    }

    private static boolean toggleGodMode(ServerPlayer player) {
        // The old value is read before the flip, and it decides both the message and the return
        // value.
        boolean isInvulnerable = player.getAbilities().invulnerable;
        player.getAbilities().invulnerable = !isInvulnerable;
        // Sends the changed abilities to the player's client, so their view of the flag matches
        // the server.
        player.onUpdateAbilities();
        String message = isInvulnerable ? "God mode disabled." : "God mode enabled.";
        // The affected player always gets this plain message too. Self-use therefore shows two
        // messages: this one and the colored one from toggleOwnGodMode.
        player.sendSystemMessage(Component.literal(message));
        // Example: invulnerable was false, so the flag becomes true, the player reads "God mode
        // enabled." and true is returned.
        return !isInvulnerable;
    }
}
