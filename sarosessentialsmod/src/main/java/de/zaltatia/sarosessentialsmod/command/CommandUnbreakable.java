/*
 * Registers /unbreakable, which marks the item in the executing player's main hand so it takes no
 * durability damage. The handler requires a player source and rejects an empty hand with a failure
 * message and result 0. Otherwise it writes the UNBREAKABLE data component onto the held stack.
 */
package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.getColorCode;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.opUnbreakable;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.standard;
import static de.zaltatia.sarosessentialsmod.config.Dateiverwaltung.warning;

public class CommandUnbreakable {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("unbreakable")
                        .requires(CommandUnbreakable::checkPermission)
                        .executes(context -> makeItemUnbreakable(context.getSource()))
        );
    }

    // Überprüfung der Berechtigungen
    private static boolean checkPermission(CommandSourceStack source) {
        if (opUnbreakable.get()) {
            return source.hasPermission(2); // Nur Operatoren haben Zugriff, wenn 'opUnbreakable' true ist
        }
        return true; // Sonst haben alle Spieler Zugriff
    }

    // Hauptmethode, um das Item unbreakable zu machen
    private static int makeItemUnbreakable(CommandSourceStack source) throws CommandSyntaxException {
        // A console or command block source makes this throw CommandSyntaxException, which
        // brigadier reports as an error before the hand is read.
        ServerPlayer player = source.getPlayerOrException(); // Stelle sicher, dass der Befehl von einem Spieler ausgeführt wird
        ItemStack itemStack = player.getMainHandItem(); // Das aktuelle Item in der Hand des Spielers

        if (itemStack.isEmpty()) {
            String warningColor = getColorCode(warning.get());
            source.sendFailure(Component.literal(warningColor +"You must hold an item in your hand to make it unbreakable."));
            return 0;
        }

        // The component is set on the stack held in the hand, so the player's item changes in
        // place; running the command again on the same item sets the same marker and succeeds
        // again.
        itemStack.set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
        String standardColor = getColorCode(standard.get());
        source.sendSystemMessage(Component.literal(standardColor +"The item in your hand is now unbreakable."));
        return 1;
    }
}
