package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.ModConfig;
import de.zaltatia.sarosessentialsmod.mute.MuteStorage;
import de.zaltatia.sarosessentialsmod.permissions.PermissionUtil;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class CommandTempmute {

    /**
     * Only online players are offered, which matches the lookup below: a target who is offline is
     * never found.
     */
    private static final SuggestionProvider<class_2168> SUGGEST_ONLINE_PLAYERS =
            (context, builder) -> {
                Collection<String> players = context.getSource().method_9211()
                        .method_3760().method_14571().stream()
                        .map(p -> p.method_7334().getName())
                        .toList();
                return class_2172.method_9265(players, builder);
            };

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The reason argument is greedy, so it must stay last. Omitting it runs the outer executes
        // with a default reason.
        dispatcher.register(class_2170.method_9247("tempmute")
                .requires(PermissionUtil.requiresCommand("tempmute",
                        () -> ModConfig.getInstance().commandTempmuteNeedOp))
                .then(class_2170.method_9244("target", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .then(class_2170.method_9244("duration", StringArgumentType.string())
                                .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> tempmute(ctx, true)))
                                .executes(ctx -> tempmute(ctx, false)))));
    }

    private static int tempmute(CommandContext<class_2168> context, boolean hasReason) {
        class_2168 source = context.getSource();
        String targetName = StringArgumentType.getString(context, "target");
        String durationStr = StringArgumentType.getString(context, "duration");
        String reason = hasReason ? StringArgumentType.getString(context, "reason") : "No reason specified";

        // The target must be online when the command runs. Offline players cannot be tempmuted by
        // name.
        class_3222 target = source.method_9211().method_3760().method_14566(targetName);

        if (target == null) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            source.method_9213(class_2561.method_43470(warning + "Player not found."));
            return 0;
        }

        // parseDuration returns -1 both for "perm"/"permanent" and for a zero total such as "0m".
        // So this command refuses permanent and zero-length mutes alike. Malformed input throws
        // instead and is shown with the parser's own message.
        long duration;
        try {
            duration = MuteStorage.parseDuration(durationStr);
            if (duration < 0) {
                String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
                source.method_9213(class_2561.method_43470(warning + "Invalid duration. Examples: 10m, 2h, 1d"));
                return 0;
            }
        } catch (IllegalArgumentException e) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            source.method_9213(class_2561.method_43470(warning + e.getMessage()));
            return 0;
        }

        // The stored name comes from the player's profile, not the typed argument. The mute starts
        // at the current time and replaces any earlier mute.
        MuteStorage.mutePlayer(target.method_5667(), target.method_7334().getName(),
                reason, duration, source.method_9214());

        String success = ModConfig.getColorCode(ModConfig.getInstance().success);
        String playerColor = ModConfig.getColorCode(ModConfig.getInstance().playername);

        source.method_9226(
                () -> class_2561.method_43470(
                        success + "Temporarily muted " + playerColor + targetName +
                                success + " for " + MuteStorage.formatDuration(duration) + "."),
                true);

        // The target sees the reason, including the default when none was given.
        target.method_7353(class_2561.method_43470(
                success + "You have been muted for " + MuteStorage.formatDuration(duration) +
                        ". Reason: " + reason), false);

        return 1;
    }
}
