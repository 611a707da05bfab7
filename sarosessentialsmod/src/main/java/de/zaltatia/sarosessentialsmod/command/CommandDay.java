/*
 * Registers /day, which sets the time of day through the sender's level and reports it. When the
 * opDay option is true, permission level 2 is required.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandDay {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("day")
                .requires(source -> checkPermission(source))  // Permission Check
                .executes(CommandDay::setDay));
    }

    /**
     * The opDay config value decides per call whether a permission level is checked at all.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opDay.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int setDay(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel world = source.getLevel();
        // setDayTime assigns the absolute time value 1000 rather than adding to the current time.
        world.setDayTime(1000);  // Setze die Uhrzeit auf Tag
        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(colorCode + "Time set to day."));
        return 1;
    }
}
