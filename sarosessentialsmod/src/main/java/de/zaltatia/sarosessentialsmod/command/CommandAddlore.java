/*
 * Registers an operator-only /addlore command that adds one gray line of text to the lore of the
 * item in the executing player's main hand. The argument is read as a single word or a quoted
 * string. The existing lore lines are copied, the new line is added last, and the result is
 * written back as a new ItemLore component. Feedback text is colored with codes from
 * Dateiverwaltung's configuration.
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
        dispatcher.register(Commands.literal("addlore")
                .requires(source -> source.hasPermission(2)) // Operator-Rechte (Level 2)
                .then(Commands.argument("lore", StringArgumentType.string())
                .executes(CommandAddlore::addLore)));
    }

    private static int addLore(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Throws a CommandSyntaxException when the source is not a player, such as the console, so
        // the command fails before any item is read.
        ServerPlayer player = source.getPlayerOrException();
        String lore = StringArgumentType.getString(context, "lore");
        ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);

        // With an empty main hand the command returns 0, so the dispatcher counts it as
        // unsuccessful and no lore is written.
        if (itemStack.isEmpty()) {
            String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(colorCode + "You must hold an item in your main hand to add lore."));
            return 0;
        }

        Component loreLine = Component.literal(lore).withStyle(style -> style.withColor(0x808080)); // Grau

        if (itemStack.has(DataComponents.LORE)) {
            // The current lines go into a fresh list with the new line appended after them; for
            // example, an item with two lore lines ends up with three, the new one last.
            List<Component> currentLore = new ArrayList<>(itemStack.get(DataComponents.LORE).lines());
            currentLore.add(loreLine);
            // The component is replaced rather than edited, and because itemStack is the stack in
            // the player's hand, the held item changes directly.
            itemStack.set(DataComponents.LORE, new ItemLore(currentLore));
        } else {
            List<Component> newLore = new ArrayList<>();
            newLore.add(loreLine);
            itemStack.set(DataComponents.LORE, new ItemLore(newLore));
        }
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        // The player sees the raw argument echoed back in the player-name color, not the gray that
        // is stored on the item.
        source.sendSystemMessage(Component.literal(standardColor + "Added lore: " + playerColor + lore));

        return 1;
    }
}
