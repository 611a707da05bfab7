/*
 * Remembers one earlier position per player in memory and lets /back teleport the player there.
 * Two Forge listeners record positions: one runs before commands whose text starts with tp, warp
 * or home, and one runs when a player dies. Each position is stored by UUID as a GlobalPos, which
 * keeps the dimension with the block position. /back reads the entry without removing it, so it
 * can be used again until the next save overwrites it. The map is a static field and nothing
 * writes it to disk.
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
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CommandBack {
    /**
     * Holds one entry per player UUID. Each save overwrites the entry, and nothing in this class
     * removes one.
     */
    private static final Map<UUID, GlobalPos> lastPositions = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("back")
                .requires(source -> checkPermission(source))
                .executes(CommandBack::teleportBack));
    }

    /**
     * When the opBack option is true, /back requires permission level 2; otherwise every source
     * may use it.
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
            GlobalPos last = lastPositions.get(playerUUID);
            BlockPos lastPos = last.pos();
            // The dimension is stored with the BlockPos, so the player is moved back into the
            // level they left.
            ServerLevel lastLevel = player.getServer().getLevel(last.dimension());
            // Teleports to the block's integer coordinates and keeps the player's current yaw and
            // pitch.
            player.teleportTo(lastLevel, lastPos.getX(), lastPos.getY(), lastPos.getZ(), player.getYRot(), player.getXRot());
            String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            context.getSource().sendSystemMessage(Component.literal(colorCode + "Teleported back to your last location."));
        } else {
            String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(colorCode + "No last location found."));
        }
        return 1;
    }

    /**
     * CommandEvent fires after a command is parsed but before it runs, so the position saved is
     * the one from before the teleport.
     */
    @SubscribeEvent
    public static void onPlayerTeleport(CommandEvent event) {
        // A plain prefix match on the raw command text, which the dispatcher gets without its
        // slash, so any command starting with "tp", "warp" or "home" saves a position.
        if (event.getParseResults().getReader().getString().startsWith("tp") ||
            event.getParseResults().getReader().getString().startsWith("warp") ||
            event.getParseResults().getReader().getString().startsWith("tpa") ||
            event.getParseResults().getReader().getString().startsWith("home")) {

            // Only the sender's position is saved. If a third player runs "tp Alice Bob", the
            // sender's spot is recorded, not Alice's.
            CommandSourceStack source = event.getParseResults().getContext().getSource();
            // Sources without a player entity, such as the console or command blocks, are ignored.
            if (source.getEntity() instanceof ServerPlayer) {
                ServerPlayer player = (ServerPlayer) source.getEntity();
                saveLastPosition(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, so this filter keeps only players. After
        // respawning, /back returns the player to where they died.
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            saveLastPosition(player);
        }
    }

    private static void saveLastPosition(ServerPlayer player) {
        // blockPosition rounds the exact coordinates down to a block, and the current dimension
        // key is stored with it.
        lastPositions.put(player.getUUID(), GlobalPos.of(player.level().dimension(), player.blockPosition()));
    }
}
