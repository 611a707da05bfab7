/*
 * Registers /tpa, which stores a pending teleport request from the sender to a named online player
 * and notifies both players. Requests live in a static map from target UUID to sender UUID. That
 * map is exposed through getTpaRequests so CommandTpaaccept can consume them. Nothing in this
 * class teleports anyone; acceptance does.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;

public class CommandTpa {

    /**
     * Keyed by the target, so each player holds at most one pending /tpa request; a newer request
     * to the same target replaces the older one.
     */
    private static final HashMap<UUID, UUID> tpaRequests = new HashMap<>();

    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS = (context, builder) -> {
        return SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("tpa")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("target", StringArgumentType.string()).suggests(SUGGEST_ONLINE_PLAYERS)
                        .executes(context -> {
                            // Throws for non-player sources, so the console cannot send requests.
                            ServerPlayer sender = context.getSource().getPlayerOrException();
                            String targetName = StringArgumentType.getString(context, "target");
                            ServerPlayer target = context.getSource().getServer().getPlayerList().getPlayerByName(targetName);

                            if (target != null) {
                                // A player may send a request to themselves, since nothing
                                // compares target and sender.
                                tpaRequests.put(target.getUUID(), sender.getUUID());

                                String standardColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                                String playernameColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

                                // Create the initial message
                                MutableComponent message = Component.literal(playernameColorCode + sender.getName().getString() + standardColorCode + " has sent you a TPA request. ");

                                // Create the [Accept] label
                                MutableComponent acceptButton = Component.literal("[Accept]").withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN));

                                // Create the [Deny] label
                                MutableComponent denyButton = Component.literal("[Deny]").withStyle(Style.EMPTY.withColor(ChatFormatting.RED));

                                // Append the labels to the message
                                message.append(acceptButton).append(" ").append(denyButton);

                                // Send the message to the target player
                                target.sendSystemMessage(message);

                                // The [Accept] and [Deny] labels carry only a color, so these two
                                // lines show the commands the target has to type.
                                target.sendSystemMessage(Component.literal("/tpaaccept").withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_GREEN).withBold(true)));
                                target.sendSystemMessage(Component.literal("/tpadeny").withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_RED).withBold(true)));
                                sender.sendSystemMessage(Component.literal(standardColorCode + "TPA request sent to " + playernameColorCode + targetName));
                            } else {
                                String warningColorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                                // The not-found notice goes to the sender as a normal system
                                // message rather than through sendFailure.
                                sender.sendSystemMessage(Component.literal(warningColorCode + "Player not found."));
                            }

                            return 1;
                        })
                )
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opTpa.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * Returns the live map itself, so removals made by the accepting command affect the requests
     * stored here.
     */
    public static HashMap<UUID, UUID> getTpaRequests() {
        return tpaRequests;
    }
}
