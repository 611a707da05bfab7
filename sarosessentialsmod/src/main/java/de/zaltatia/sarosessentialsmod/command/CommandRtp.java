package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

public class CommandRtp {
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_ONLINE_PLAYERS =
            (context, builder) -> {
                Collection<String> players = context.getSource().getServer()
                        .getPlayerList().getPlayers()
                        .stream()
                        .map(p -> p.getGameProfile().getName())
                        .toList();
                return SharedSuggestionProvider.suggest(players, builder);
            };
    /**
     * Holds the last successful teleport time per player UUID, in milliseconds. It lives in memory
     * only and is empty after a restart.
     */
    private static final Map<UUID, Long> LAST_RTP = new ConcurrentHashMap<>();
    private static final int COOLDOWN_SECONDS = 60;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rtp")
                .requires(PermissionUtil.requiresCommand("rtp",
                        () -> Dateiverwaltung.opRtp.get()))
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .executes(ctx -> rtpOther(ctx)))
                .executes(ctx -> rtpSelf(ctx)));
    }

    private static int rtpSelf(CommandContext<CommandSourceStack> context) {
        ServerPlayer player;
        try {
            player = context.getSource().getPlayerOrException();
        } catch (Exception e) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warning + e.getMessage()));
            return 0;
        }
        return doRtp(context, player);
    }

    private static int rtpOther(CommandContext<CommandSourceStack> context) {
        String targetName = StringArgumentType.getString(context, "player");
        ServerPlayer target = context.getSource().getServer().getPlayerList().getPlayerByName(targetName);
        if (target == null) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warning + "Player not found."));
            return 0;
        }
        return doRtp(context, target);
    }

    private static int doRtp(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        // cooldown check
        long now = System.currentTimeMillis();
        long last = LAST_RTP.getOrDefault(player.getUUID(), 0L);
        // A 60 s cooldown. A teleport at t=0 followed by a try at t=45000 ms leaves 15000 ms,
        // shown as "15s". Players with no entry default to 0, so their first use passes. Integer
        // division truncates, so 999 ms left shows "0s".
        long remaining = (COOLDOWN_SECONDS * 1000L) - (now - last);
        if (remaining > 0) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warning + "RTP is on cooldown for " + (remaining / 1000) + "s."));
            return 0;
        }
        ServerLevel world = player.serverLevel();
        BlockPos pos = findSafeRandomPos(world, player.blockPosition());
        if (pos == null) {
            String warning = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warning + "Failed to find a safe location."));
            return 0;
        }
        // Adding 0.5 to x and z centres the player on the block. Yaw and pitch are kept.
        player.teleportTo(world, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), player.getXRot());
        // The cooldown starts only after a teleport succeeds. A refusal or a failed search leaves
        // the previous time in place.
        LAST_RTP.put(player.getUUID(), now);
        String success = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
        context.getSource().sendSuccess(() -> Component.literal(success + "Teleported to a random safe location."), true);
        return 1;
    }

    private static BlockPos findSafeRandomPos(ServerLevel world, BlockPos near) {
        WorldBorder border = world.getWorldBorder();
        RandomSource rand = world.getRandom();
        // Tries up to 64 random points, each 256 to 5000 blocks from the start. Returns null if no
        // point qualifies.
        int maxRadius = 5000;
        int minRadius = 256;
        int attempts = 64;
        for (int i = 0; i < attempts; i++) {
            double angle = rand.nextDouble() * Math.PI * 2;
            double dist = Mth.lerp(rand.nextDouble(), minRadius, maxRadius);
            int x = (int) Math.round(near.getX() + Math.cos(angle) * dist);
            int z = (int) Math.round(near.getZ() + Math.sin(angle) * dist);
            // Points failing the border check at the block centre are skipped without scanning the
            // column.
            if (!border.isWithinBounds(x + 0.5, z + 0.5)) continue;
            // The scan runs from one below the world top down to, but not including, 5 above the
            // world bottom. Under a ceiling, as in the Nether, it starts at the top of the logical
            // height and first passes down through the roof, so the roof is never taken as ground.
            boolean inRoof = world.dimensionType().hasCeiling();
            int topY = inRoof ? world.getMinBuildHeight() + world.dimensionType().logicalHeight() - 1 : world.getMaxBuildHeight() - 1;
            int bottomY = world.getMinBuildHeight() + 5;
            // The scan moves down past empty collision shapes and dangerous blocks. The first
            // other block decides the column: it is either accepted or the column is abandoned by
            // the break, so no lower spot is tried.
            for (int y = topY; y > bottomY; y--) {
                BlockPos p = new BlockPos(x, y, z);
                BlockState below = world.getBlockState(p);
                if (below.getCollisionShape(world, p).isEmpty()) {
                    inRoof = false;
                    continue;
                }
                if (inRoof || isDangerousBlock(below.getBlock())) continue;
                BlockPos feet = p.above();
                BlockPos head = p.above(2);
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

    private static boolean isAirSafe(Level world, BlockPos pos) {
        BlockState st = world.getBlockState(pos);
        return st.getCollisionShape(world, pos).isEmpty() && st.getFluidState().isEmpty();
    }

    private static boolean isLiquid(Level world, BlockPos pos) {
        return !world.getBlockState(pos).getFluidState().isEmpty();
    }

    private static boolean isDangerousBlock(Block b) {
        return b == Blocks.FIRE || b == Blocks.SOUL_FIRE || b == Blocks.CAMPFIRE || b == Blocks.SOUL_CAMPFIRE || b == Blocks.MAGMA_BLOCK || b == Blocks.CACTUS;
    }
}
