/*
 * Registers /tpahere <target>, by which a player asks another online player to come to them.
 * Running it stores one entry in tpahereRequests, mapping the target's UUID to the sender's UUID.
 * It then sends the target a chat prompt that names /tpaaccept and /tpadeny. The map is exposed
 * through getTpahereRequests so other commands can read and remove entries. Online player names
 * are offered as completions, and the whole command is hidden unless checkPermission passes.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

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

import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.getColorCode;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.opTpa;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.playername;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.standard;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.warning;

public class CommandTpahere {
    /**
     * Each target holds one pending request: a second /tpahere to the same player replaces the
     * stored sender, so only the latest request can be answered.
     */
    private static final HashMap<UUID, UUID> tpahereRequests = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("tpahere")
                        .requires(source -> checkPermission(source))
                        .then(Commands.argument("target", StringArgumentType.string())
                                .suggests(SUGGEST_ONLINE_PLAYERS)
                                .executes(context -> {
                                    ServerPlayer sender = context.getSource().getPlayerOrException();
                                    String targetName = StringArgumentType.getString(context, "target");
                                    // getPlayerByName searches only players currently online, so
                                    // an offline or misspelled name yields null and leads to the
                                    // else branch.
                                    ServerPlayer target = context.getSource().getServer().getPlayerList().getPlayerByName(targetName);

                                    if (target != null) {
                                        // The target is the key so the receiving player can find
                                        // the request using only their own UUID.
                                        tpahereRequests.put(target.getUUID(), sender.getUUID());
                                        String standardColor = getColorCode(standard.get());
                                        String playerColor = getColorCode(playername.get());
                                        MutableComponent message = Component.literal(playerColor + sender.getName().getString() + standardColor +
                                                " has sent you a TPA here request. ");
                                        Style acceptStyle = Style.EMPTY.withColor(ChatFormatting.GREEN);
                                        // The [Accept] and [Deny] parts carry only a color style,
                                        // so the two separate lines sent below show the target
                                        // which command to type.
                                        MutableComponent acceptButton = Component.literal("[Accept]").withStyle(acceptStyle);
                                        Style denyStyle = Style.EMPTY.withColor(ChatFormatting.RED);
                                        MutableComponent denyButton = Component.literal("[Deny]").withStyle(denyStyle);
                                        message.append(acceptButton).append(" ").append(denyButton);
                                        target.sendSystemMessage(message);
                                        target.sendSystemMessage(Component.literal("/tpaaccept")
                                                .withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_GREEN).withBold(true)));
                                        target.sendSystemMessage(Component.literal("/tpadeny")
                                                .withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_RED).withBold(true)));
                                        // The confirmation repeats the name exactly as the sender
                                        // typed it, not the target's own name.
                                        sender.sendSystemMessage(Component.literal(standardColor + "TPA here request sent to " + playerColor + targetName));
                                    } else {
                                        String warningColor = getColorCode(warning.get());
                                        sender.sendSystemMessage(Component.literal(warningColor + "Player not found."));
                                    }
                                    // Returns 1 even when the player was not found; the warning
                                    // message is the only sign of failure.
                                    return 1;
                                })
                        )
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (opTpa.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * Returns the live map, not a copy, so entries removed by a caller are no longer pending here.
     */
    public static HashMap<UUID, UUID> getTpahereRequests() {
        return tpahereRequests;
    }
    /**
     * Although declared after register, this static field is set during class initialization,
     * which finishes before register can run, so the suggests call above never receives null.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS = (context, builder) -> {
        return SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder);
    };
}
