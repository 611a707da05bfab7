/*
 * Registers the unmute command behind a permission check tied to the opUnmute setting, with one
 * target argument completed from online player names. The unmute handler resolves the typed name
 * to an online player, asks MuteStorage to drop that player's mute entry by UUID, and reports the
 * outcome to both sender and target using configured colour codes. It returns 1 only when an entry
 * was removed and 0 for an unknown player or one with no entry.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;
import de.zaltatia.sarosessentialsmod.mute.MuteStorage;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandUnmute {

    /**
     * Suggests online names only, because the command also needs the target online.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS =
            (context, builder) -> {
                // The list is rebuilt on every suggestion request from each player's profile name,
                // so it reflects who is online as the user types.
                Collection<String> players = context.getSource().getServer()
                        .getPlayerList().getPlayers().stream()
                        .map(p -> p.getGameProfile().getName())
                        .toList();
                return SharedSuggestionProvider.suggest(players, builder);
            };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only the target argument has executes, so the bare literal without a name is rejected as
        // incomplete.
        dispatcher.register(Commands.literal("unmute")
                .requires(PermissionUtil.requiresCommand("unmute",
                        () -> Dateiverwaltung.opUnmute.get()))
                .then(Commands.argument("target", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .executes(CommandUnmute::unmute)));
    }

    private static int unmute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // StringArgumentType.string() accepts one unquoted word or a quoted string.
        String targetName = StringArgumentType.getString(context, "target");

        // A muted player who is offline cannot be unmuted here.
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetName);

        if (target == null) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warning + "Player not found."));
            return 0;
        }

        // unmutePlayer does not check expiry. An expired entry not yet cleaned up still counts as
        // removed and is reported as an unmute.
        boolean removed = MuteStorage.unmutePlayer(target.getUUID());

        String success = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

        if (removed) {
            // The message echoes the name as typed, not the profile name, and passing true also
            // relays it to other admins.
            source.sendSuccess(
                    () -> Component.literal(
                            success + "Unmuted " + playerColor + targetName + success + "."),
                    true);

            // False puts the notice in chat rather than the action bar.
            target.displayClientMessage(Component.literal(success + "You have been unmuted."), false);
            return 1;
        } else {
            // Returning 0 tells Brigadier the command failed when there was no entry to remove.
            source.sendFailure(Component.literal(warning + "Player is not muted."));
            return 0;
        }
    }
}
