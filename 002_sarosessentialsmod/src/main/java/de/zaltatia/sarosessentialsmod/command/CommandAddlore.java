/*
 * /addlore <lore> appends one coloured line to the lore of the item in the caller's main hand. It
 * creates the lore component if the item has none, then echoes the added text in the configured
 * colours. It fails with a warning when the hand is empty.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public class CommandAddlore {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check lets any source through, but a non-player source fails at
        // getPlayerOrException. StringArgumentType.string() takes a single word or a quoted
        // string, so lore with spaces must be quoted.
        dispatcher.register(Commands.literal("addlore")
                .requires(source -> true)
                .then(Commands.argument("lore", StringArgumentType.string())
                        .executes(CommandAddlore::addLore)));
    }

    private static int addLore(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.getPlayerOrException();
        String lore = StringArgumentType.getString(context, "lore");
        ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);
        // With an empty main hand nothing is changed and 0 is returned, which Brigadier treats as
        // no success.
        if (itemStack.isEmpty()) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "You must hold an item in your main hand to add lore."));
            return 0;
        }
        // Every added line gets the fixed RGB colour 0x808080, whatever colour codes the config
        // defines.
        Component loreLine = Component.literal(lore).withStyle(style -> style.withColor(0x808080));
        if (itemStack.has(DataComponents.LORE)) {
            // The existing lines are copied into a new list, the line is appended, and a new
            // ItemLore is set. The component is replaced as a whole, so an item with two lore
            // lines ends up with three.
            List<Component> currentLore = new ArrayList<>(itemStack.get(DataComponents.LORE).lines());
            currentLore.add(loreLine);
            itemStack.set(DataComponents.LORE, new ItemLore(currentLore));
        } else {
            List<Component> newLore = new ArrayList<>();
            newLore.add(loreLine);
            itemStack.set(DataComponents.LORE, new ItemLore(newLore));
        }
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        // The confirmation uses the standard colour for the label and the player-name colour for
        // the lore text itself.
        source.sendSystemMessage(Component.literal(standardColor + "Added lore: " + playerColor + lore));
        return 1;
    }
}
