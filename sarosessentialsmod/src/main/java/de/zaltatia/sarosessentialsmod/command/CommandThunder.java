/*
 * Registers /thunder, which starts a thunderstorm in the level the command was issued from, gated
 * by the opThunder config flag.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandThunder {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.literal("thunder")
                .requires(source -> checkPermission(source))
                .executes(CommandThunder::setThunder)
        );
    }

    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opThunder.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int setThunder(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel world = source.getLevel();

        // The arguments give 0 ticks of clear weather and 12000 ticks of weather with both raining
        // and thundering on. Thunder in the game needs rain, so both flags are set.
        world.setWeatherParameters(0, 12000, true, true);

        String colorCode = Dateiverwaltung.getColorCode(Dateiverwaltung.standard.get());
        source.sendSystemMessage(Component.literal(colorCode + "Weather changed to Thunder."));

        return 1;
    }
}
