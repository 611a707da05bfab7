/*
 * Registers /tempban, which bans an online player for a parsed duration and lifts the ban
 * automatically. A ban both adds an entry with an expiry date to the server ban list and records
 * the end time in a map keyed by UUID. A server tick listener scans that map, removes the ban-list
 * entry for every expired UUID and drops it from the map. The class is an event bus subscriber so
 * that the tick handler is called.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class CommandTempban {

    /**
     * Offers the names of currently online players for the target argument.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS = (context, builder) -> {
        return SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder);
    };

    /**
     * UUID to ban end time in epoch milliseconds; it is written by banPlayer and drained by
     * onServerTick.
     */
    private static final Map<UUID, Long> tempBanEndTimes = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("tempban")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("target", StringArgumentType.string()).suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(Commands.argument("time", StringArgumentType.string())
                                .then(Commands.argument("reason", StringArgumentType.string())
                                        .executes(context -> {
                                            CommandSourceStack source = context.getSource();
                                            String targetName = StringArgumentType.getString(context, "target");
                                            String time = StringArgumentType.getString(context, "time");
                                            String reason = StringArgumentType.getString(context, "reason");

                                            // Only online players can be targeted, since the ban
                                            // needs their live GameProfile and connection.
                                            ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(targetName);
                                            if (targetPlayer != null) {
                                                long duration = parseTimeString(time);
                                                // Zero and negative durations, such as "0s" or
                                                // "-5m", are treated like malformed input and
                                                // rejected.
                                                if (duration > 0) {
                                                    banPlayer(source, targetPlayer, duration, reason, time);
                                                    String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                                                    source.sendSystemMessage(Component.literal(colorCode + targetName + " has been temporarily banned for " + time + " for reason: " + reason));
                                                } else {
                                                    String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                                                    source.sendFailure(Component.literal(colorCode + "Invalid time format. Valid Formats: 1s = seconds 1m = minutes 1h = hour 1d = day 1w = week"));
                                                }
                                            } else {
                                                String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                                                source.sendFailure(Component.literal(colorCode + "Player not found."));
                                            }
                                            // Returns 1 on every branch; failures are signalled
                                            // only through sendFailure.
                                            return 1;
                                        })
                                )
                        )
                )
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opTempban.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * Splits the input into a numeric prefix and a one-letter unit, then converts the result to
     * milliseconds. For example, "2h" gives unit 'h' and value 2, so 7,200,000 ms. Unknown units
     * such as "10x", or a non-integer prefix such as "abch", give -1.
     */
    private static long parseTimeString(String timeString) {
        long duration = 0;
        char unit = timeString.charAt(timeString.length() - 1);
        String timeValueStr = timeString.substring(0, timeString.length() - 1);
        try {
            int timeValue = Integer.parseInt(timeValueStr);
            switch (unit) {
                case 's':
                    duration = TimeUnit.SECONDS.toMillis(timeValue);
                    break;
                case 'm':
                    duration = TimeUnit.MINUTES.toMillis(timeValue);
                    break;
                case 'h':
                    duration = TimeUnit.HOURS.toMillis(timeValue);
                    break;
                case 'd':
                    duration = TimeUnit.DAYS.toMillis(timeValue);
                    break;
                case 'w':
                    // Weeks are converted as seven days each; for example, "1w" gives 604,800,000
                    // ms.
                    duration = TimeUnit.DAYS.toMillis(timeValue * 7);
                    break;
                default:
                    duration = -1;
                    break;
            }
        } catch (NumberFormatException e) {
            duration = -1;
        }
        return duration;
    }

    private static void banPlayer(CommandSourceStack source, ServerPlayer targetPlayer, long duration, String reason, String time) {
        PlayerList playerList = targetPlayer.getServer().getPlayerList();
        UUID playerUUID = targetPlayer.getUUID();

        // Register the unban time
        tempBanEndTimes.put(playerUUID, System.currentTimeMillis() + duration);
        // The ban-list entry records the issuer's name and an expiry date matching the map entry;
        // a null creation date is passed in the second position.
        playerList.getBans().add(new UserBanListEntry(targetPlayer.getGameProfile(), null, source.getTextName(), new Date(System.currentTimeMillis() + duration), reason));

        // Construct the ban message
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
        // The remaining time shown is the full duration, rounded down to its largest whole unit by
        // formatTime.
        String banMessage = colorCode + "You have been temporarily banned for " + time + " for reason: " + reason + ".\nTime left: " + formatTime(duration);

        // Disconnect the player with the ban message
        targetPlayer.connection.disconnect(Component.literal(banMessage));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        long currentTime = System.currentTimeMillis();
        // removeIf lets one pass both unban expired players and drop their entries, so each UUID
        // is unbanned once. An entry expires only when the current time is strictly past its end
        // time.
        tempBanEndTimes.entrySet().removeIf(entry -> {
            if (currentTime > entry.getValue()) {
                unbanPlayer(entry.getKey());
                return true;
            }
            return false;
        });
    }
    private static void unbanPlayer(UUID playerUUID) {
        PlayerList playerList = ServerLifecycleHooks.getCurrentServer().getPlayerList();
        // Only the UUID is stored; the ban list finds the entry by UUID, so the profile is built
        // with an empty name (a null name is refused).
        GameProfile profile = new GameProfile(playerUUID, "");
        playerList.getBans().remove(profile);
    }

    /**
     * Returns only the largest nonzero unit and truncates the remainder. For example, 5,400,000 ms
     * gives 5400 s, 90 min and 1 h, so the result is "1h". Anything under a minute is shown in
     * seconds.
     */
    private static String formatTime(long durationInMillis) {
        long seconds = durationInMillis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        long weeks = days / 7;

        if (weeks > 0) {
            return weeks + "w";
        } else if (days > 0) {
            return days + "d";
        } else if (hours > 0) {
            return hours + "h";
        } else if (minutes > 0) {
            return minutes + "m";
        } else {
            return seconds + "s";
        }
    }
}
