/*
 * Provides /clean and /cleanundo, which empty a player's inventory and later put it back. Before
 * clearing, a copy of every slot is stored in a static map keyed by player UUID. Slots 36–39 are
 * left untouched by the clear. /cleanundo removes that snapshot and writes it back, so each clean
 * can be undone once. A second clean before an undo overwrites the earlier snapshot.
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
     * Holds at most one snapshot per player; restoreInventory deletes an entry when it uses it.
     */
    private static final Map<UUID, ItemStack[]> undoMap = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Without an argument the caller is the target. The optional player argument takes one
        // name and suggests the names of online players.
        dispatcher.register(Commands.literal("clean")
                .requires(source -> checkPermission(source))
                .executes(CommandClean::cleanSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            return SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder);
                        })
                        .executes(context -> cleanOther(context, Collections.singletonList(StringArgumentType.getString(context, "player"))))));
        dispatcher.register(Commands.literal("cleanundo")
                .requires(source -> checkPermission(source))
                .executes(CommandClean::undoSelf)
                .then(Commands.argument("player", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            return SharedSuggestionProvider.suggest(context.getSource().getServer().getPlayerNames(), builder);
                        })
                        .executes(context -> undoOther(context, Collections.singletonList(StringArgumentType.getString(context, "player"))))));
    }

    /**
     * When opClean is enabled the caller needs permission level 2; otherwise every source passes.
     * Both commands share this check.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opClean.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    /**
     * The snapshot must be taken before the clear; in the reverse order the stored copy would hold
     * only empty stacks.
     */
    private static int cleanSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        saveInventory(player);
        cleanInventory(player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(standardColor + "Cleared your inventory."));
        return 1;
    }

    /**
     * A name that does not match an online player produces a failure message for that name; the
     * method still returns 1.
     */
    private static int cleanOther(CommandContext<CommandSourceStack> context, Collection<String> targets) {
        for (String target : targets) {
            // getPlayerByName looks only at connected players, so an offline player is reported as
            // not found.
            ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(target);
            if (player != null) {
                saveInventory(player);
                cleanInventory(player);
                String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                context.getSource().sendSystemMessage(Component.literal(standardColor + "Cleared " + playerColor + target + standardColor + "'s inventory."));
            } else {
                String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(errorColor + "Player " + target + " not found."));
            }
        }
        return 1;
    }

    /**
     * Each stack is copied, so clearing or changing the live inventory later does not alter the
     * snapshot. All slots are captured, including 36–39, which the clear does not touch.
     */
    private static void saveInventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        ItemStack[] savedItems = new ItemStack[inventory.getContainerSize()];
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            savedItems[i] = inventory.getItem(i).copy();
        }
        undoMap.put(player.getUUID(), savedItems);
    }

    private static void cleanInventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // The test empties every index outside 36..39. This includes any index above 39: with
            // a container size of 41, index 40 is cleared.
            if (i < 36 || i > 39) {
                // Slots 36-39 (armor) are left untouched
                inventory.setItem(i, ItemStack.EMPTY);
            }
        }
        // Marks the inventory as modified after the bulk of setItem calls.
        inventory.setChanged();
    }

    /**
     * restoreInventory does nothing when no snapshot exists, but the confirmation message is sent
     * either way.
     */
    private static int undoSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        restoreInventory(player);
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        context.getSource().sendSystemMessage(Component.literal(standardColor + "Your inventory has been restored."));
        return 1;
    }

    private static int undoOther(CommandContext<CommandSourceStack> context, Collection<String> targets) {
        for (String target : targets) {
            ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(target);
            if (player != null) {
                restoreInventory(player);
                String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                context.getSource().sendSystemMessage(Component.literal(standardColor + "Restored " + playerColor + target + standardColor + "'s inventory."));
            } else {
                String errorColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                context.getSource().sendFailure(Component.literal(errorColor + "Player " + target + " not found."));
            }
        }
        return 1;
    }

    private static void restoreInventory(ServerPlayer player) {
        // remove both fetches and deletes the snapshot, so a second undo finds nothing and leaves
        // the inventory as it is.
        ItemStack[] savedInventory = undoMap.remove(player.getUUID());
        if (savedInventory != null) {
            Inventory inventory = player.getInventory();
            // The loop stops at the shorter of the snapshot and the inventory, so a size
            // difference cannot cause an out-of-range index. Every slot is overwritten, including
            // 36–39, so any changes made there after the clean are reverted too.
            for (int i = 0; i < savedInventory.length && i < inventory.getContainerSize(); i++) {
                // Each stored stack is copied before it is placed back in the inventory.
                inventory.setItem(i, savedInventory[i].copy());
            }
            inventory.setChanged();
        }
    }
}
