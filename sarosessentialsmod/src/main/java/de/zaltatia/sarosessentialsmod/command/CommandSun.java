/*
 * Registers /sun, which clears rain and thunder in the level the command was issued from, gated by
 * the opSun config flag.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSun {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("sun")
                .requires(source -> checkPermission(source))
                .executes(CommandSun::setSun)
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opSun.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int setSun(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel world = source.getLevel();

        // The arguments are clear time, rain time, raining and thundering: clear weather is held
        // for 12000 ticks (10 minutes at 20 ticks per second), and precipitation is switched off.
        world.setWeatherParameters(12000, 0, false, false);

        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(colorCode + "Weather cleared."));

        return 1;
    }
}
