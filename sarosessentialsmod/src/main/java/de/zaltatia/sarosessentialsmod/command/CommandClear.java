/*
 * Registers /clear and /clearundo, which empty a player's inventory and later put it back from an
 * in-memory snapshot. Each clear first copies every slot into undoMap under the player's UUID and
 * then empties the inventory. An undo removes that snapshot from the map and writes the copies
 * back slot by slot. Only the latest snapshot per player is kept, so clearing twice before undoing
 * replaces the first snapshot. Both commands can target the sender or an online player by name,
 * and both use the same config-driven permission check.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class CommandClear {

    /**
     * Holds one snapshot per player UUID. It lives only in this static map, so it is gone once the
     * server process ends. saveInventory adds entries and restoreInventory consumes them.
     */
    private static final Map<UUID, ItemStack[]> undoMap = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("clear")
                .requires(source -> checkPermission(source))  // Permission Check
                .executes(CommandClear::clearSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            // Suggestions are the names of players online while typing. The typed
                            // name is still looked up again on execution, so a player who left in
                            // between gives the not-found message.
                            return SharedSuggestionProvider.suggest(
                                    context.getSource().getOnlinePlayerNames(),
                                    builder);
                        })
                        .executes(CommandClear::clearPlayer)));

        dispatcher.register(Commands.literal("clearundo")
                .requires(source -> checkPermission(source))  // Permission Check
                .executes(CommandClear::undoSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            return SharedSuggestionProvider.suggest(
                                    context.getSource().getOnlinePlayerNames(),
                                    builder);
                        })
                        .executes(CommandClear::undoPlayer)));
    }

    /**
     * When the opClear option is true, only sources with permission level 2 or higher can see and
     * run both commands. When it is false, anyone can.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opClear.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int clearSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // getPlayerOrException throws a CommandSyntaxException for a non-player source such as the
        // console, so the bare command only works for players.
        ServerPlayer player = source.getPlayerOrException();
        // The snapshot must be taken before clearing. Reversing these two calls would store an
        // empty inventory, and undo would then restore nothing.
        saveInventory(player);
        clearPlayerInventory(player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Your inventory has been cleared."));
        return 1;
    }

    private static int clearPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        // Looks up the exact name among online players only. An offline or misspelled name gives
        // null and leads to the not-found message.
        ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);
        if (targetPlayer != null) {
            saveInventory(targetPlayer);
            clearPlayerInventory(targetPlayer);
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            source.sendSystemMessage(Component.literal(standardColor + "Player " + playerName + "'s inventory has been cleared."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }
        return 1;
    }

    private static void saveInventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        // The array is sized from getContainerSize, which covers the main, armor and offhand
        // slots. Each stack is copied so that later changes to the live stacks cannot alter the
        // snapshot.
        ItemStack[] savedItems = new ItemStack[inventory.getContainerSize()];
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            savedItems[i] = inventory.getItem(i).copy();
        }
        // put replaces any earlier snapshot stored for the same UUID.
        undoMap.put(player.getUUID(), savedItems);
    }

    private static void clearPlayerInventory(ServerPlayer player) {
        player.getInventory().clearContent();
    }

    private static int undoSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        // restoreInventory returns false when no snapshot exists, for example when the player
        // never cleared or already undid once. In that case the command result is 0.
        if (!restoreInventory(player)) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Nothing to restore."));
            return 0;
        }
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(standardColor + "Your inventory has been restored."));
        return 1;
    }

    private static int undoPlayer(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String playerName = StringArgumentType.getString(context, "player");
        ServerPlayer targetPlayer = source.getServer().getPlayerList().getPlayerByName(playerName);
        // Because && short-circuits, restoreInventory runs only for a found player. A found player
        // with no snapshot falls through to the second branch.
        if (targetPlayer != null && restoreInventory(targetPlayer)) {
            String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
            source.sendSystemMessage(Component.literal(standardColor + "Player " + playerName + "'s inventory has been restored."));
        } else if (targetPlayer != null) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Nothing to restore for " + playerName + "."));
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "Player " + playerName + " not found."));
        }
        return 1;
    }

    private static boolean restoreInventory(ServerPlayer player) {
        // remove both fetches and deletes the snapshot, so each snapshot can be restored only
        // once.
        ItemStack[] savedInventory = undoMap.remove(player.getUUID());
        if (savedInventory != null) {
            Inventory inventory = player.getInventory();
            // The loop stops at the shorter of the snapshot and the inventory, so a size mismatch
            // cannot index out of range. Slots beyond the snapshot keep their current contents.
            for (int i = 0; i < savedInventory.length && i < inventory.getContainerSize(); i++) {
                inventory.setItem(i, savedInventory[i].copy());
            }
            inventory.setChanged(); // Benachrichtigt den Spieler über die Änderung
        }
        return savedInventory != null;
    }
}
