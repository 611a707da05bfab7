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

public class CommandUnmute {

    /**
     * Suggests online names only, because the command also needs the target online.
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
        dispatcher.register(class_2170.method_9247("unmute")
                .requires(PermissionUtil.requiresCommand("unmute",
                        () -> ModConfig.getInstance().commandUnmuteNeedOp))
                .then(class_2170.method_9244("target", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .executes(CommandUnmute::unmute)));
    }

    private static int unmute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetName = StringArgumentType.getString(context, "target");

        // A muted player who is offline cannot be unmuted here.
        class_3222 target = source.method_9211().method_3760().method_14566(targetName);

        if (target == null) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            source.method_9213(class_2561.method_43470(warning + "Player not found."));
            return 0;
        }

        // unmutePlayer does not check expiry. An expired entry not yet cleaned up still counts as
        // removed and is reported as an unmute.
        boolean removed = MuteStorage.unmutePlayer(target.method_5667());

        String success = ModConfig.getColorCode(ModConfig.getInstance().success);
        String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
        String playerColor = ModConfig.getColorCode(ModConfig.getInstance().playername);

        if (removed) {
            source.method_9226(
                    () -> class_2561.method_43470(
                            success + "Unmuted " + playerColor + targetName + success + "."),
                    true);

            target.method_7353(class_2561.method_43470(success + "You have been unmuted."), false);
            return 1;
        } else {
            // Returning 0 tells Brigadier the command failed when there was no entry to remove.
            source.method_9213(class_2561.method_43470(warning + "Player is not muted."));
            return 0;
        }
    }
}
