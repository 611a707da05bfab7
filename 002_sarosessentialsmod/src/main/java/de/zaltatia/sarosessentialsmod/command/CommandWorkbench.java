package de.zaltatia.sarosessentialsmod.command;

import com.mojang.brigadier.CommandDispatcher;

import de.zaltatia.sarosessentialsmod.config.Dateiverwaltung;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;

public class CommandWorkbench {

    /**
     * Registers the workbench command
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("workbench")
                .requires(CommandWorkbench::checkPermission)
                .executes(context -> execute(context.getSource()))
        );
    }

    /**
     * Requires operator level 2 while the OP permission setting is enabled
     */
    private static boolean checkPermission(CommandSourceStack source) {
        if (Dateiverwaltung.opWorkbench.get()) {
            return source.hasPermission(2);
        }
        return true; // Anyone can use the command
    }

    /**
     * Crafting menu that stays open without a crafting table and computes its result when slots change
     */
    private static class WorkbenchCraftingMenu extends CraftingMenu {
        private boolean isUpdating = false;
        private final ServerPlayer player;

        public WorkbenchCraftingMenu(int containerId, Inventory playerInventory) {
            super(containerId, playerInventory, ContainerLevelAccess.create(playerInventory.player.level(), playerInventory.player.blockPosition()));
            this.player = (ServerPlayer)playerInventory.player;
        }

        @Override
        public boolean stillValid(Player p) {
            return true; // No crafting table stands at the menu's position
        }

        @Override
        public void slotsChanged(Container container) {
            if (isUpdating) return; // Prevent recursive updates
            isUpdating = true;

            try {
                // Get the level
                var level = player.level();
                if (level.isClientSide()) return;

                super.slotsChanged(container); // Compute the result slot

            } finally {
                isUpdating = false;
            }
        }
    }

    /**
     * Executes the workbench command
     */
    private static int execute(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            // Open a simple workbench GUI for the player
            player.openMenu(new SimpleMenuProvider(
                    (containerId, playerInventory, _player) -> new WorkbenchCraftingMenu(containerId, playerInventory),
                    Component.translatable("container.crafting")
            ));
            return 1; // Success
        } else {
            source.sendFailure(Component.literal("Only players can use this command!"));
            return 0; // Failure
        }
    }
}
