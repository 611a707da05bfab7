/*
 * Remembers one previous location per player and lets /back return there. Forge event subscribers
 * save the position whenever a player dies or runs a command whose input starts with tp, warp or
 * home. The saved position is taken before the command runs. Positions live only in a static
 * in-memory map, so they do not survive a restart. Entries are overwritten but never removed, so
 * /back can be used repeatedly to return to the same spot.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CommandBack {
    /**
     * Keyed by player UUID; each save replaces that player's previous entry, so only the most
     * recent location is kept.
     */
    private static final Map<UUID, GlobalPos> lastPositions = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("back")
                .requires(source -> checkPermission(source))
                .executes(CommandBack::teleportBack));
    }

    /**
     * When opBack is enabled the caller needs permission level 2; otherwise every source passes.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opBack.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int teleportBack(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        UUID playerUUID = player.getUUID();
        if (lastPositions.containsKey(playerUUID)) {
            GlobalPos lastPos = lastPositions.get(playerUUID);
            // The stored position is a block position, so the player lands on the block's integer
            // corner rather than the exact spot. For example, a save at x 10.7 becomes block 10
            // and teleports to x 10.0. The current yaw and pitch are kept.
            player.teleportTo(player.getServer().getLevel(lastPos.dimension()), lastPos.pos().getX(), lastPos.pos().getY(), lastPos.pos().getZ(), player.getYRot(), player.getXRot());
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            context.getSource().sendSystemMessage(Component.literal(standardColor + "Teleported back to your last location."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(warningColor + "No last location found."));
        }
        return 1;
    }

    @SubscribeEvent
    public static void onPlayerTeleport(CommandEvent event) {
        // This is a prefix test on the raw command text. "tp" already covers tpa, tpaaccept,
        // tpadeny, tpahere, tpall, tphere and tpoffline, and "warp" also matches warps. Forge
        // fires CommandEvent before the command executes, so the position saved is the one before
        // any teleport.
        if (event.getParseResults().getReader().getString().startsWith("tp") || event.getParseResults().getReader().getString().startsWith("warp") || event.getParseResults().getReader().getString().startsWith("tpa") || event.getParseResults().getReader().getString().startsWith("home")) {
            CommandSourceStack source = event.getParseResults().getContext().getSource();
            // Only player sources are recorded; commands run from the console or command blocks
            // are ignored.
            if (source.getEntity() instanceof ServerPlayer) {
                ServerPlayer player = (ServerPlayer) source.getEntity();
                saveLastPosition(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // A player's death position is stored, so /back after respawning returns to where they
        // died.
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            saveLastPosition(player);
        }
    }

    private static void saveLastPosition(ServerPlayer player) {
        // The position is stored together with the current dimension, so /back can cross
        // dimensions.
        lastPositions.put(player.getUUID(), GlobalPos.of(player.level().dimension(), player.blockPosition()));
    }
}
