/*
 * Registers /motd, which replaces the server's message of the day with the rest of the typed line
 * and confirms the change to the caller. Whether operator level 2 is needed depends on the opMOTD
 * option, which checkPermission reads each time the requirement is tested.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandMOTD {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // greedyString takes the rest of the line, spaces included, as the new MOTD.
        dispatcher.register(Commands.literal("motd")
                .requires(source -> checkPermission(source))
                .then(Commands.argument("text", StringArgumentType.greedyString())
                        .executes(context -> setMOTD(context.getSource(), StringArgumentType.getString(context, "text")))));
    }

    /**
     * Permission level 2 is needed only while opMOTD is on; otherwise every source, console
     * included, may change the MOTD.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opMOTD.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int setMOTD(CommandSourceStack source, String motd) throws CommandSyntaxException {
        MinecraftServer server = source.getServer();
        server.setMotd(motd);

        // The true flag also reports the change to other operators.
        source.sendSuccess(() -> Component.literal("Server MOTD erfolgreich geändert zu: " + motd), true);
        // Brigadier takes 1 as one successful execution.
        return 1;
    }
}
