/*
 * Registers /rain, which starts rain without thunder in the command source's level and confirms it
 * in the configured standard color. The opRain setting, read on each check, decides whether
 * permission level 2 is needed.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandRain {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rain")
                .requires(source -> checkPermission(source))
                .executes(CommandRain::setRain));
    }

    /**
     * Passes any source while opRain is off; while it is on, only sources with level 2 or higher
     * pass.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opRain.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int setRain(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel world = source.getLevel();
        // The arguments are clear-weather time, weather time, raining and thundering. Clear time 0
        // makes the rain start now, and it lasts 12000 ticks before the normal weather cycle takes
        // over; only the source's own level is affected.
        world.setWeatherParameters(0, 12000, true, false);
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(colorCode + "Weather changed to Rain."));
        return 1;
    }
}
