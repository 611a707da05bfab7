/*
 * Registers /broadcast, which builds one colored message from the configured prefix and sends it
 * to every online player as a system message. The greedy argument takes the rest of the input,
 * spaces included. Use depends on the opBroadcast option.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class CommandBroadcast {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("broadcast")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("message", StringArgumentType.greedyString())
                .executes(CommandBroadcast::sendBroadcast)));
    }

    /**
     * Permission level 2 is required only while opBroadcast is true.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opBroadcast.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int sendBroadcast(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String message = StringArgumentType.getString(context, "message");
        String playerColor = Dateiverwaltung.getColorCode(Dateiverwaltung.playername.get());
        String standardColor = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        String senderColor = Dateiverwaltung.getColorCode(Dateiverwaltung.sendername.get());
        String broadcastPrefix = Dateiverwaltung.BroadcastPrefix.get();
        // For example, prefix "[Server]" and text "hi" become "[Server]: hi", with the
        // player-name, sender and standard color codes placed before the prefix, the colon and the
        // text. The sender's own name is not included.
        Component broadcastMessage = Component.literal(playerColor + broadcastPrefix + senderColor +": " + standardColor + message);

        // Only players online at this moment receive the message, and the result is 1 in every
        // case.
        source.getServer().getPlayerList().getPlayers().forEach(player -> player.sendSystemMessage(broadcastMessage));
        return 1;
    }
}
