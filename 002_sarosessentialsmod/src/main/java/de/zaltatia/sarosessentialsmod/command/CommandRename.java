/*
 * Builds a Brigadier command "rename" whose single string argument is applied as a name component
 * to the stack in the executing player's main hand, with replies coloured by codes read from
 * Dateiverwaltung. Registration links the "name" argument node to renameItem, which returns 1
 * after renaming and 0 when the held stack fails the m_41619_ check, so callers can tell the
 * outcomes apart.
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
        dispatcher.register(
                Commands.m_82127_("rename")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("name", StringArgumentType.string())
                                .executes(CommandRename::renameItem)));
    }

    private static int renameItem(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer serverPlayer = source.m_81375_();
        String itemName = StringArgumentType.getString(context, "name");

        ItemStack itemInHand = serverPlayer.m_21120_(InteractionHand.MAIN_HAND);

        if (itemInHand.m_41619_()) {
            // The colour code is prefixed as plain text to the literal message, which is sent
            // through m_81352_ rather than the success path.
            String warningColor = Dateiverwaltung.getColorCode(Dateiverwaltung.warning.get());
            source.m_81352_(Component.m_237113_(warningColor + "You must hold an item in your main hand to rename it."));
            return 0;
        }

        itemInHand.m_41714_(Component.m_237113_(itemName));

        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String playernameColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        // The prefix uses the standard colour and the new name uses the playername colour, e.g.
        // "Renamed item to: " followed by "Sword".
        source.m_243053_(Component.m_237113_(standardColor + "Renamed item to: " + playernameColor + itemName));

        return 1;
    }
}
