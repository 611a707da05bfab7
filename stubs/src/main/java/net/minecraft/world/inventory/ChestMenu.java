// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** Rows of nine slots of a container, above the player's own inventory. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        if (container.getContainerSize() < rows * 9) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + rows * 9);
        }
        this.container = container;
        this.containerRows = rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
        }
        // The game's constructor also calls container.startOpen for the player, which this stub
        // leaves out.
        addStandardInventorySlots(playerInventory, 8, 18 + rows * 18 + 13);
    }

    public static ChestMenu threeRows(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.GENERIC_9x3, containerId, playerInventory, container, 3);
    }

    public Container getContainer() { return container; }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }
}
