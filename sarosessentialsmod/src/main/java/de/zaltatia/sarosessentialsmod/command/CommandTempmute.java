/*
 * Registers the /tempmute command and carries it out. The dispatcher tree collects a target, a
 * duration and an optional reason, and both leaf branches end in tempmute. That method finds the
 * online player, turns the duration text into milliseconds with MuteStorage.parseDuration, stores
 * the mute with MuteStorage.mutePlayer, then reports to both the sender and the muted player. Each
 * failure path sends a message in the configured warning colour and returns 0, so Brigadier counts
 * the command as failed; success returns 1.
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

public class CommandTempmute {

    /**
     * Offers the names of players online at the moment of tab completion; because the target is a
     * plain string argument, other names can still be typed but then fail the lookup in tempmute.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS =
            (context, builder) -> {
                Collection<String> players = context.getSource().getServer()
                        .getPlayerList().getPlayers().stream()
                        .map(p -> p.getGameProfile().getName())
                        .toList();
                return SharedSuggestionProvider.suggest(players, builder);
            };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // There are two executes so that the reason is optional: the inner one fires when text
        // follows the duration, the outer one when input stops after it. The reason is greedy, so
        // it takes the rest of the line, spaces included.
        dispatcher.register(Commands.literal("tempmute")
                .requires(PermissionUtil.requiresCommand("tempmute",
                        () -> Dateiverwaltung.opTempmute.get()))
                .then(Commands.argument("target", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(Commands.argument("duration", StringArgumentType.string())
                                .then(Commands.argument("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> tempmute(ctx, true)))
                                .executes(ctx -> tempmute(ctx, false)))));
    }

    private static int tempmute(CommandContext<CommandSourceStack> context, boolean hasReason) {
        CommandSourceStack source = context.getSource();
        String targetName = StringArgumentType.getString(context, "target");
        String durationStr = StringArgumentType.getString(context, "duration");
        String reason = hasReason ? StringArgumentType.getString(context, "reason") : "No reason specified";

        // Only connected players are found, so an offline name ends in "Player not found." even if
        // that player has joined before.
        ServerPlayer target = source.getServer().getPlayerList().getPlayerByName(targetName);

        if (target == null) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warning + "Player not found."));
            return 0;
        }

        long duration;
        try {
            duration = MuteStorage.parseDuration(durationStr);
            // parseDuration returns -1 both for "perm"/"permanent" and for any total that is not
            // positive, so this branch rejects permanent mutes as well as "0m" through this
            // command.
            if (duration < 0) {
                String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                source.sendFailure(Component.literal(warning + "Invalid duration. Examples: 10m, 2h, 1d"));
                return 0;
            }
        } catch (IllegalArgumentException e) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warning + e.getMessage()));
            return 0;
        }

        // The stored name comes from the game profile rather than the typed text, and mutedBy is
        // the source's text name, so a mute from the console is recorded under the console's name.
        MuteStorage.mutePlayer(target.getUUID(), target.getGameProfile().getName(),
                reason, duration, source.getTextName());

        String success = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

        // The true flag also broadcasts the feedback to admins; this message reuses the name
        // exactly as it was typed.
        source.sendSuccess(
                () -> Component.literal(
                        success + "Temporarily muted " + playerColor + targetName +
                                success + " for " + MuteStorage.formatDuration(duration) + "."),
                true);

        target.displayClientMessage(Component.literal(
                success + "You have been muted for " + MuteStorage.formatDuration(duration) +
                        ". Reason: " + reason), false);

        // The muted player is told the duration and reason only once, here, while they are online.
        return 1;
    }
}
