// Stand-in for Minecraft 26.2's ChestMenu: the chest's rows, then the player's main rows and hotbar.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    /**
     * Unlike the game's constructor, this one neither checks the chest's size nor calls its
     * startOpen.
     */
    public ChestMenu(int containerId, Inventory inventory, Container chest, int rows) {
        super(containerId);
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) {
            addSlot(new Slot(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        int top = 18 + rows * 18 + 13;
        for (int i = 0; i < 27; i++) {
            addSlot(new Slot(inventory, 9 + i, 8 + i % 9 * 18, top + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 8 + i * 18, top + 58));
        }
    }

    public int getRowCount() {
        return rows;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < rows * 9
                ? moveItemStackTo(stack, rows * 9, slots.size(), true)
                : moveItemStackTo(stack, 0, rows * 9, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
