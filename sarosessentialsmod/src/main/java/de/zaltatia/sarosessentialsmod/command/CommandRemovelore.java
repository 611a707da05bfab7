/*
 * Implements `/removelore <line>`, which deletes one lore line from the item in the executing
 * player's main hand. `register` attaches a suggestion provider that offers the valid line
 * indexes, and the executor then checks them again against the stack. The lore list is copied,
 * edited and written back as a new component, or the component is removed once no lines remain.
 * Colours for the feedback messages come from `Dateiverwaltung`, which is read at the time of each
 * message.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public class CommandRemovelore {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only operators see or run the command. The `line` argument is parsed as an int of at
        // least 0, so negative input is rejected by Brigadier before `removelore` runs.
        dispatcher.register(Commands.literal("removelore")
                .requires(PermissionUtil::isOperator)
                .then(Commands.argument("line", IntegerArgumentType.integer(0))
                        .suggests(suggestLines())
                        .executes(CommandRemovelore::removelore)));
    }

    /**
     * Offers the indexes of the lore lines currently on the main-hand item. A source that is not a
     * player, an empty hand or an item without lore all yield an empty suggestion list instead of
     * an error.
     */
    private static SuggestionProvider<CommandSourceStack> suggestLines() {
        return (context, builder) -> {
            ServerPlayer player;
            try {
                player = context.getSource().getPlayerOrException();
            } catch (CommandSyntaxException e) {
                return CompletableFuture.completedFuture(builder.build());
            }
            ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);

            if (!itemStack.isEmpty() && itemStack.has(DataComponents.LORE)) {
                List<Component> loreList = itemStack.get(DataComponents.LORE).lines();
                // Indexes are zero-based. For an item with three lore lines, this suggests 0, 1
                // and 2.
                for (int i = 0; i < loreList.size(); i++) {
                    builder.suggest(i);
                }
                return CompletableFuture.completedFuture(builder.build());
            }
            return CompletableFuture.completedFuture(builder.build());
        };
    }

    /**
     * Returns 1 on success and 0 on every failure path; each failure sends its reason to the
     * source. If the source is not a player, `getPlayerOrException` throws and Brigadier reports
     * the error.
     */
    private static int removelore(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        int line = IntegerArgumentType.getInteger(context, "line");

        ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (itemStack.isEmpty()) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "You must hold an item in your main hand to remove lore."));
            return 0;
        }

        if (itemStack.has(DataComponents.LORE)) {
            // The edit is made on a copy, so the stack changes only when the new component is set
            // or removed below.
            List<Component> loreList = new ArrayList<>(itemStack.get(DataComponents.LORE).lines());
            // The parser already guarantees `line >= 0`, so the upper bound is the real check.
            // With two lines, 0 and 1 pass and 2 fails.
            if (line >= 0 && line < loreList.size()) {
                loreList.remove(line);
                // Removing the last line drops the component entirely, so the item does not keep
                // an empty lore list.
                if (loreList.isEmpty()) {
                    itemStack.remove(DataComponents.LORE);
                } else {
                    itemStack.set(DataComponents.LORE, new ItemLore(loreList));
                }

                String standard = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playername = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                // The line number is shown in the player-name colour, and the surrounding text
                // goes back to the standard colour.
                source.sendSystemMessage(Component.literal(standard + "Removed lore line " + playername + line + standard + "."));
                return 1;
            } else {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                source.sendFailure(Component.literal(warningColor + "Invalid line number."));
                return 0;
            }
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "This item has no lore to remove."));
            return 0;
        }
    }
}
