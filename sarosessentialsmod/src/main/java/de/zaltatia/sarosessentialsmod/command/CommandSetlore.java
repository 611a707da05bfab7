/*
 * Implements `/setlore <line> <lore>`, which replaces one existing lore line on the item in the
 * executing player's main hand with new grey text. Line suggestions come from the lore currently
 * on that item, and the executor checks the index against the stack again. It only overwrites
 * lines that already exist; new lines are left to `/addlore`, which the error messages point to.
 * Feedback colours are read from `Dateiverwaltung` for each message.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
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

public class CommandSetlore {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only operators may use it. `line` is an int of at least 0, and `lore` uses
        // `StringArgumentType.string()`, so text with spaces must be quoted; unquoted input is a
        // single word.
        dispatcher.register(Commands.literal("setlore")
                .requires(PermissionUtil::isOperator)
                .then(Commands.argument("line", IntegerArgumentType.integer(0))
                        .suggests(suggestLines())
                        .then(Commands.argument("lore", StringArgumentType.string())
                                .executes(CommandSetlore::setLore))));
    }

    /**
     * Suggests indexes 0 to size minus 1 of the main-hand item's lore. Non-player sources, empty
     * hands and items without lore get an empty list.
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
                for (int i = 0; i < loreList.size(); i++) {
                    builder.suggest(i);
                }
                return CompletableFuture.completedFuture(builder.build());
            }
            return CompletableFuture.completedFuture(builder.build());
        };
    }

    /**
     * Returns 1 when a line was replaced and 0 otherwise, sending the reason as a failure message.
     * A non-player source makes `getPlayerOrException` throw out of the method.
     */
    private static int setLore(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        int line = IntegerArgumentType.getInteger(context, "line");
        String newLore = StringArgumentType.getString(context, "lore");

        ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (itemStack.isEmpty()) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "You must hold an item in your main hand to set lore."));
            return 0;
        }

        if (itemStack.has(DataComponents.LORE)) {
            List<Component> loreList = new ArrayList<>(itemStack.get(DataComponents.LORE).lines());
            // Only existing indexes are accepted. With three lines, `/setlore 3 text` is rejected
            // rather than appended.
            if (line >= 0 && line < loreList.size()) {

                // The text is stored as a plain literal with RGB colour 0x808080 (grey), so no
                // formatting codes in `newLore` are parsed.
                Component loreLine = Component.literal(newLore).withStyle(style -> style.withColor(0x808080));
                // Only the chosen index is replaced; every other line, with its own styling, stays
                // as it was in the copied list.
                loreList.set(line, loreLine);

                // Writing a fresh `ItemLore` built from the edited copy is what changes the stack.
                // Editing the list alone would leave the item as it was.
                itemStack.set(DataComponents.LORE, new ItemLore(loreList));

                String standard = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
                String playername = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
                String success = Dateiverwaltung.getColorCode(Dateiverwaltung.success.get());
                // Echoes the raw input in the success colour, so the player sees the text without
                // the grey styling it carries on the item.
                source.sendSystemMessage(Component.literal(standard + "Lore line " + playername + line + standard + " set to: " + success + newLore));
                return 1;
            } else {
                String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
                source.sendFailure(Component.literal(warningColor + "Invalid line number use /addlore."));
                return 0;
            }
        } else {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "This item has no lore to edit use /addlore."));
            return 0;
        }
    }
}
