/*
 * Clears and restores a player's hotbar through two commands, each usable on oneself or on an
 * online player named as an argument. A clean first snapshots slots 0-8 into the static per-UUID
 * map and then empties them. An undo takes that snapshot out of the map and writes it back, so
 * each snapshot can be restored at most once. The map lives only in memory and is shared by the
 * self and named paths of both commands, and a single permission check driven by the opCleanh flag
 * guards both literals.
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

/**
 * /cleanh empties hotbar slots 0-8 only; /cleanhundo puts back the last snapshot of those nine
 * slots.
 */
public class CommandCleanh {
    /**
     * One nine-slot snapshot per player UUID, kept apart from CommandClean's map, overwritten by
     * each /cleanh and used up by a restore.
     */
    private static final Map<UUID, ItemStack[]> hotbarUndoMap = new HashMap<>();

    /**
     * The no-argument branch acts on the sender, who must be a player. The string argument branch
     * looks the name up among online players when the command runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("cleanh")
                .requires(source -> checkPermission(source))
                .executes(CommandCleanh::cleanHotbarSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder))
                .executes(context -> cleanHotbarOther(context, Collections.singletonList(StringArgumentType.getString(context, "player"))))));
    
        // cleanhundo mirrors cleanh branch for branch. The suggestions offer the names of the
        // players online when tab completion asks, but any typed name is accepted and checked
        // later.
        dispatcher.register(Commands.literal("cleanhundo")
                .requires(source -> checkPermission(source))
                .executes(CommandCleanh::undoHotbarSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder))
                .executes(context -> undoHotbarOther(context, Collections.singletonList(StringArgumentType.getString(context, "player"))))));
    }

    /**
     * When opCleanh is true the source needs permission level 2; otherwise every source passes,
     * operators or not.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opCleanh.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException for a source that is not a player, such
     * as the console, which must use the named form instead.
     */
    private static int cleanHotbarSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Save before clearing, or the snapshot would hold only empty stacks.
        saveHotbar(player);
        cleanHotbar(player);
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(colorCode + "Cleared your hotbar."));
        return 1;
    }

    /**
     * Returns 1 whether or not the name resolved to an online player.
     */
    private static int cleanHotbarOther(CommandContext<CommandSourceStack> context, Collection<String> targets) {
        // register always passes a one-element list, so this loop runs once per command.
        for (String target : targets) {
            ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(target);
            if (player != null) {
                saveHotbar(player);
                cleanHotbar(player);
                String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                context.getSource().sendSystemMessage(Component.literal(colorCode + "Cleared " + playerColor + target + colorCode + "'s hotbar."));
            } else {
                String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(errorColor + "Player " + target + " not found."));
            }
        }
        return 1;
    }

    private static void saveHotbar(ServerPlayer player) {
        // 9 is the hotbar size, slots 0-8; saveHotbar, cleanHotbar and restoreHotbar must agree on
        // it.
        ItemStack[] hotbarItems = new ItemStack[9];
        Inventory inventory = player.getInventory();
        for (int i = 0; i < 9; i++) {
            // copy() keeps the snapshot independent of the live stacks.
            hotbarItems[i] = inventory.getItem(i).copy();
        }
        // put replaces any earlier snapshot. For example, running /cleanh twice before /cleanhundo
        // stores nine empty stacks the second time, and the undo then restores those empty slots.
        hotbarUndoMap.put(player.getUUID(), hotbarItems);
    }

    /**
     * The main inventory, armour and offhand slots are left untouched.
     */
    private static void cleanHotbar(ServerPlayer player) {
        // setChanged is called once after all nine writes instead of once per slot.
        Inventory inventory = player.getInventory();
        for (int i = 0; i < 9; i++) {
            inventory.setItem(i, ItemStack.EMPTY);
        }
        inventory.setChanged();
    }

    /**
     * Returns 0 when no snapshot existed and 1 after a restore, so the command result shows
     * whether anything was put back.
     */
    private static int undoHotbarSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        if (!restoreHotbar(player)) {
            String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            context.getSource().sendFailure(Component.literal(errorColor + "Nothing to restore."));
            return 0;
        }
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(colorCode + "Your hotbar has been restored."));
        return 1;
    }

    /**
     * Unlike undoHotbarSelf this always returns 1. The three branches cover a restored hotbar, an
     * online player with no snapshot, and a name that matched no online player.
     */
    private static int undoHotbarOther(CommandContext<CommandSourceStack> context, Collection<String> targets) {
        for (String target : targets) {
            ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(target);
            // The && short-circuits, so restoreHotbar runs only for an online player, and the
            // else-if below is reached only when that player had no snapshot.
            if (player != null && restoreHotbar(player)) {
                String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                context.getSource().sendSystemMessage(Component.literal(colorCode + "Restored " + playerColor + target + colorCode + "'s hotbar."));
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

    private static boolean restoreHotbar(ServerPlayer player) {
        // remove both reads and deletes the entry, so a second undo without a new clean finds
        // nothing and reports failure.
        ItemStack[] savedHotbar = hotbarUndoMap.remove(player.getUUID());
        // Without a snapshot nothing changes, and false tells the caller so.
        if (savedHotbar != null) {
            Inventory inventory = player.getInventory();
            // Writes the nine saved stacks back into slots 0-8, replacing whatever the player has
            // placed there since the clean.
            for (int i = 0; i < savedHotbar.length; i++) {
                // Copying again means the live slot never holds the snapshot's own stack object.
                inventory.setItem(i, savedHotbar[i].copy());
            }
            inventory.setChanged();
        }
        return savedHotbar != null;
    }
}
