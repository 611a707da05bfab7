// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** 41 slots: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand. */
public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    public ItemStack getSelected() { return getItem(selected); }

    /**
     * Stores the stack: first onto stacks of the same item and components, then into empty
     * slots of the hotbar and main inventory. The stack keeps what did not fit; true when all fit.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack there = getItem(i);
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                if (moved > 0) {
                    there.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (getItem(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                setItem(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    /** Appends one compound per filled slot, holding the slot number and the stack. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag tag = getItem(i).saveToTag();
            tag.putInt("Slot", i);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (Tag tag : list) {
            CompoundTag item = (CompoundTag) tag;
            int slot = item.getInt("Slot").orElse(-1);
            if (slot >= 0 && slot < getContainerSize()) setItem(slot, ItemStack.parseFromTag(item));
        }
    }
}
