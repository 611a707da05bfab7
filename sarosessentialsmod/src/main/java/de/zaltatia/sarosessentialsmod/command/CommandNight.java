/*
 * Registers /night, which sets the time of the command source's level to 18000 and reports it in
 * the configured standard color. The opNight setting decides whether permission level 2 is needed;
 * it is read each time the requirement is checked.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandNight {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("night")
                .requires(source -> checkPermission(source))
                .executes(CommandNight::setNight));
    }

    /**
     * Passes any source while opNight is off; while it is on, only sources with level 2 or higher
     * pass.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opNight.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int setNight(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel world = source.getLevel();
        // The value is absolute, not added to the current time, and only the source's own level is
        // changed.
        world.setDayTime(18000L);
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(colorCode + "Time set to night."));
        return 1;
    }
}
