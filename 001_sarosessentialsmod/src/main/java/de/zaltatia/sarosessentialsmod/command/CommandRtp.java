package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.ModConfig;
import de.zaltatia.sarosessentialsmod.permissions.PermissionUtil;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

public class CommandRtp {
    private static final SuggestionProvider<class_2168> SUGGEST_ONLINE_PLAYERS =
            (context, builder) -> {
                Collection<String> players = context.getSource().method_9211()
                        .method_3760().method_14571()
                        .stream()
                        .map(p -> p.method_7334().getName())
                        .toList();
                return class_2172.method_9265(players, builder);
            };
    /**
     * Holds the last successful teleport time per player UUID, in milliseconds. It lives in memory
     * only and is empty after a restart.
     */
    private static final Map<UUID, Long> LAST_RTP = new ConcurrentHashMap<>();
    private static final int COOLDOWN_SECONDS = 60;

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("rtp")
                .requires(PermissionUtil.requiresCommand("rtp",
                        () -> ModConfig.getInstance().commandRtpNeedOp))
                .then(class_2170.method_9244("player", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .executes(ctx -> rtpOther(ctx)))
                .executes(ctx -> rtpSelf(ctx)));
    }

    private static int rtpSelf(CommandContext<class_2168> context) {
        class_3222 player;
        try {
            player = context.getSource().method_44023();
        } catch (Exception e) {
            return 0;
        }
        return doRtp(context, player);
    }

    private static int rtpOther(CommandContext<class_2168> context) {
        String targetName = StringArgumentType.getString(context, "player");
        class_3222 target = context.getSource().method_9211().method_3760().method_14566(targetName);
        if (target == null) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            context.getSource().method_9213(class_2561.method_43470(warning + "Player not found."));
            return 0;
        }
        return doRtp(context, target);
    }

    private static int doRtp(CommandContext<class_2168> context, class_3222 player) {
        // cooldown check
        long now = System.currentTimeMillis();
        long last = LAST_RTP.getOrDefault(player.method_5667(), 0L);
        // A 60 s cooldown. A teleport at t=0 followed by a try at t=45000 ms leaves 15000 ms,
        // shown as "15s". Players with no entry default to 0, so their first use passes. Integer
        // division truncates, so 999 ms left shows "0s".
        long remaining = (COOLDOWN_SECONDS * 1000L) - (now - last);
        if (remaining > 0) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            context.getSource().method_9213(class_2561.method_43470(warning + "RTP is on cooldown for " + (remaining / 1000) + "s."));
            return 0;
        }
        class_3218 world = player.method_51469();
        class_2338 pos = findSafeRandomPos(world, player.method_24515());
        if (pos == null) {
            String warning = ModConfig.getColorCode(ModConfig.getInstance().warning);
            context.getSource().method_9213(class_2561.method_43470(warning + "Failed to find a safe location."));
            return 0;
        }
        // Adding 0.5 to x and z centres the player on the block. Yaw and pitch are kept.
        player.method_14251(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, player.method_36454(), player.method_36455());
        // The cooldown starts only after a teleport succeeds. A refusal or a failed search leaves
        // the previous time in place.
        LAST_RTP.put(player.method_5667(), now);
        String success = ModConfig.getColorCode(ModConfig.getInstance().success);
        context.getSource().method_9226(() -> class_2561.method_43470(success + "Teleported to a random safe location."), true);
        return 1;
    }

    private static class_2338 findSafeRandomPos(class_3218 world, class_2338 near) {
        class_2784 border = world.method_8621();
        class_5819 rand = world.method_8409();
        // Tries up to 64 random points, each 256 to 5000 blocks from the start. Returns null if no
        // point qualifies.
        int maxRadius = 5000;
        int minRadius = 256;
        int attempts = 64;
        for (int i = 0; i < attempts; i++) {
            double angle = rand.method_43058() * Math.PI * 2;
            double dist = class_3532.method_16436(rand.method_43058(), minRadius, maxRadius);
            int x = (int) Math.round(near.method_10263() + Math.cos(angle) * dist);
            int z = (int) Math.round(near.method_10260() + Math.sin(angle) * dist);
            // Points failing the border check at the block centre are skipped without scanning the
            // column.
            if (!border.method_35317(x + 0.5, z + 0.5)) continue;
            // The scan runs from one below the world top down to, but not including, 5 above the
            // world bottom.
            int topY = world.method_31600() - 1;
            int bottomY = world.method_31607() + 5;
            // The scan moves down past empty collision shapes and dangerous blocks. The first
            // other block decides the column: it is either accepted or the column is abandoned by
            // the break, so no lower spot is tried.
            for (int y = topY; y > bottomY; y--) {
                class_2338 p = new class_2338(x, y, z);
                class_2680 below = world.method_8320(p);
                if (below.method_26220(world, p).method_1110()) continue;
                if (isDangerousBlock(below.method_26204())) continue;
                class_2338 feet = p.method_10084();
                class_2338 head = p.method_10086(2);
                // Needs two fluid-free blocks with empty collision above the ground, and no fluid
                // in the ground block. Returns the feet position, one block above the ground.
                if (isAirSafe(world, feet) && isAirSafe(world, head) && !isLiquid(world, p) && !isLiquid(world, feet) && !isLiquid(world, head)) {
                    return feet; // stand on top of ground
                }
                break;
            }
        }
        return null;
    }

    private static boolean isAirSafe(class_1937 world, class_2338 pos) {
        class_2680 st = world.method_8320(pos);
        return st.method_26220(world, pos).method_1110() && st.method_26227().method_15769();
    }

    private static boolean isLiquid(class_1937 world, class_2338 pos) {
        return !world.method_8320(pos).method_26227().method_15769();
    }

    private static boolean isDangerousBlock(class_2248 b) {
        return b == class_2246.field_10036 || b == class_2246.field_22089 || b == class_2246.field_17350 || b == class_2246.field_23860 || b == class_2246.field_10092 || b == class_2246.field_10029;
    }
}
