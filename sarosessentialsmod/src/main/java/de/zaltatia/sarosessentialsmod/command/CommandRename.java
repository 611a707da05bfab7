/*
 * Provides a rename command that gives the item in the executing player's main hand a new display
 * name. The command's requires check reads a config flag to decide whether operator permission is
 * needed. Execution rejects an empty hand with a warning-colored failure; otherwise it renames the
 * item and confirms with configured color codes.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class CommandRename {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rename")
                .requires(source -> checkPermission(source)) // Dynamische Berechtigung
                .then(Commands.argument("name", StringArgumentType.string())
                        .executes(CommandRename::renameItem)));
    }

    private static boolean checkPermission(CommandSourceStack source) {
        // With opRename on, only sources of permission level 2 or higher see and run the command.
        if (Dateiverwaltung.opRename.get()) {
            return source.hasPermission(2);
        }
        return true; // Erlaube Ausführung ohne OP
    }

    private static int renameItem(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Throws CommandSyntaxException for non-player sources such as the console.
        ServerPlayer player = source.getPlayerOrException();
        String newName = StringArgumentType.getString(context, "name");

        ItemStack itemStack = player.getItemInHand(InteractionHand.MAIN_HAND);

        if (itemStack.isEmpty()) {
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.sendFailure(Component.literal(warningColor + "You must hold an item in your main hand to rename it."));
            // Zero tells Brigadier the command did nothing; success returns 1.
            return 0;
        }

        // Changes the held stack itself, so nothing has to be put back into the inventory.
        itemStack.setHoverName(Component.literal(newName));
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playernameColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());

        source.sendSystemMessage(Component.literal(standardColor + "Renamed item to: " + playernameColor + newName));

        return 1;
    }
}
