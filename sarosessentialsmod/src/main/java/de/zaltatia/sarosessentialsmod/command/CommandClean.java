/*
 * Registers /clean, which empties a player's inventory but keeps the armor slots, and /cleanundo,
 * which puts it back. Each clean first copies every slot into undoMap under the player's UUID and
 * then clears the inventory. An undo removes that snapshot while writing copies back, so each
 * clean can be undone at most once. Without an argument a command acts on the sender. With one,
 * the name is looked up among online players, and tab completion offers their names. Both commands
 * depend on the opClean permission switch.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.Collection;
import java.util.Collections;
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

public class CommandClean {
    /**
     * One snapshot per player UUID, so it outlives a respawn or relog; each /clean overwrites it
     * and a restore uses it up.
     */
    private static final Map<UUID, ItemStack[]> undoMap = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("clean")
                .requires(source -> checkPermission(source))
                .executes(CommandClean::cleanSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder))
                .executes(context -> cleanOther(context, Collections.singletonList(StringArgumentType.getString(context, "player"))))));

        dispatcher.register(Commands.literal("cleanundo")
                .requires(source -> checkPermission(source))
                .executes(CommandClean::undoSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder))
                .executes(context -> undoOther(context, Collections.singletonList(StringArgumentType.getString(context, "player"))))));
    }

    /**
     * Level 2 is required only while opClean is true. The same check guards both /clean and
     * /cleanundo.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opClean.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int cleanSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // The snapshot must be taken before clearing; in the other order it would record an empty
        // inventory.
        saveInventory(player);
        cleanInventory(player);
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(colorCode + "Cleared your inventory."));
        return 1;
    }

    /**
     * Each unknown name gets its own failure message, and the method returns 1 whatever happened.
     */
    private static int cleanOther(CommandContext<CommandSourceStack> context, Collection<String> targets) {
        for (String target : targets) {
            // getPlayerByName only finds players who are online, so an offline name is reported as
            // not found.
            ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(target);
            if (player != null) {
                saveInventory(player);
                cleanInventory(player);
                String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                context.getSource().sendSystemMessage(Component.literal(colorCode + "Cleared " + playerColor + target + colorCode + "'s inventory."));
            } else {
                String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(errorColor + "Player " + target + " not found."));
            }
        }
        return 1;
    }

    private static void saveInventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        // The array covers every slot, armor included, so a restore brings back the whole
        // inventory as it was.
        ItemStack[] savedItems = new ItemStack[inventory.getContainerSize()];
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // Each stack is copied so that later changes to the live items do not alter the
            // snapshot.
            savedItems[i] = inventory.getItem(i).copy();
        }
        // Overwrites any earlier snapshot. Two cleans in a row leave only the second snapshot,
        // which holds just the kept armor.
        undoMap.put(player.getUUID(), savedItems);
    }

    private static void cleanInventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // In the player inventory, slots 0-35 are the main grid and hotbar and slot 40 is the
            // offhand. With 41 slots, slots 0-35 and 40 are emptied and 36-39 are kept.
            if (i < 36 || i > 39) { // Rüstungsslots (36-39) bleiben erhalten
                inventory.setItem(i, ItemStack.EMPTY);
            }
        }
        // Marks the inventory as changed after the bulk edit.
        inventory.setChanged();
    }

    private static int undoSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Returns 0 when no snapshot exists, so /cleanundo without an earlier /clean counts as a
        // failure.
        if (!restoreInventory(player)) {
            String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(errorColor + "Nothing to restore."));
            return 0;
        }
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(colorCode + "Your inventory has been restored."));
        return 1;
    }

    private static int undoOther(CommandContext<CommandSourceStack> context, Collection<String> targets) {
        for (String target : targets) {
            ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(target);
            // Thanks to short-circuit evaluation, restoreInventory runs, and uses up the snapshot,
            // only for a player who was found.
            if (player != null && restoreInventory(player)) {
                String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                context.getSource().sendSystemMessage(Component.literal(colorCode + "Restored " + playerColor + target + colorCode + "'s inventory."));
            } else if (player != null) {
                String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(errorColor + "Nothing to restore for " + target + "."));
            } else {
                String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(errorColor + "Player " + target + " not found."));
            }
        }
        return 1;
    }

    private static boolean restoreInventory(ServerPlayer player) {
        // remove both fetches and deletes the snapshot, so it can be applied only once.
        ItemStack[] savedInventory = undoMap.remove(player.getUUID());
        // Without a snapshot nothing changes, and false tells the callers so.
        if (savedInventory != null) {
            Inventory inventory = player.getInventory();
            // The loop stops at the shorter of the two lengths. It overwrites whatever each slot
            // holds now, including items picked up since the clean.
            for (int i = 0; i < savedInventory.length && i < inventory.getContainerSize(); i++) {
                // Copying again keeps the stored stacks separate from the ones placed back in the
                // inventory.
                inventory.setItem(i, savedInventory[i].copy());
            }
            inventory.setChanged();
        }
        return savedInventory != null;
    }
}
