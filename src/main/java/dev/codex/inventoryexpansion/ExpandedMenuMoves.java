/*
 * Picks menu slots for moving a stack in the widened player menu. extraColumns turns a menu's slot
 * count into how many extra columns its slots hold. moveInOrder feeds one stack through the menu's
 * own move routine one slot at a time. It does this in two passes over the caller's target order,
 * so the stack tops up partial stacks before it starts filling empty slots.
 */
package dev.codex.inventoryexpansion;

import dev.codex.inventoryexpansion.mixin.AbstractContainerMenuAccessor;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Wide-layout move rules for the player menu. */
public final class ExpandedMenuMoves {
    private ExpandedMenuMoves() {
    }

    /**
     * Slots past EXTRA_MENU_START are split into whole columns and clamped to 0..MAX_COLUMNS; a
     * count below EXTRA_MENU_START gives a negative difference and so 0, and integer division
     * drops a partly built column.
     */
    public static int extraColumns(int slotCount) {
        return Math.max(0, Math.min(InventoryExpansionLayout.MAX_COLUMNS,
                (slotCount - ExpandedSlotOrder.EXTRA_MENU_START) / InventoryExpansionLayout.SLOTS_PER_COLUMN));
    }

    /** Fill already-used slots first, then use empty slots. Returns true if vanilla mutated anything. */
    public static boolean moveInOrder(AbstractContainerMenuAccessor menu, ItemStack stack, int[] targetMenuSlots) {
        NonNullList<Slot> slots = menu.inventoryexpansion$getSlots();
        boolean moved = false;
        // First pass covers only occupied slots; indices at or past the menu's slot count are
        // skipped rather than failing.
        for (int index : targetMenuSlots) {
            if (stack.isEmpty()) {
                return moved;
            }
            if (index < slots.size() && slots.get(index).hasItem()) {
                // The range index..index+1 limits the vanilla move to exactly this one slot, which
                // shrinks stack in place as it succeeds.
                moved |= menu.inventoryexpansion$invokeMoveItemStackTo(
                        stack, index, index + 1, /*reverse*/ false);
            }
        }
        // Second pass re-checks each slot, so a slot left empty in the first pass is filled only
        // now, after every partial stack had its chance.
        for (int index : targetMenuSlots) {
            if (stack.isEmpty()) {
                return moved;
            }
            if (index < slots.size() && !slots.get(index).hasItem()) {
                moved |= menu.inventoryexpansion$invokeMoveItemStackTo(
                        stack, index, index + 1, /*reverse*/ false);
            }
        }
        return moved;
    }
}
