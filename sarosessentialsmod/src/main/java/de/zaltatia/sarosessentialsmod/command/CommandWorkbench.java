package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;

public class CommandWorkbench {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("workbench")
                .requires(source -> checkPermission(source))
                .executes(context -> execute(context.getSource())));
    }

    /**
     * Operator level 2 is required only while opWorkbench is enabled in the config.
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opWorkbench.get()) {
            return source.hasPermission(2);
        }
        return true;
    }

    private static int execute(CommandSourceStack source) {
        // Only player entities can open a menu. The console and other entities get the failure
        // message.
        if (source.getEntity() instanceof ServerPlayer player) {
            // The menu is bound to the player's level and block position at the moment it is
            // opened. No crafting table stands there, so stillValid is answered here, or the game
            // would close the menu on the next tick.
            player.openMenu(new SimpleMenuProvider(
                    (containerId, playerInventory, playerEntity) -> new CraftingMenu(containerId, playerInventory, ContainerLevelAccess.create(player.level(), player.blockPosition())) {
                        @Override
                        public boolean stillValid(Player p) {
                            return true;
                        }
                    },
                    Component.translatable("container.crafting")
            ));
            return 1;
        } else {
            source.sendFailure(Component.literal("Only players can use this command!"));
            return 0;
        }
    }
}
