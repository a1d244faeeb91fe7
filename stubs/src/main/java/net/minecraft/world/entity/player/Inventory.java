// Stand-in for Minecraft 26.2's Inventory: hotbar 0-8, main 9-35, armour 36-39, offhand 40, body armour 41, saddle 42.
package net.minecraft.world.entity.player;

import net.minecraft.core.Holder;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    private static final int SIZE = 43;
    private static final int STORAGE = 36;
    private static final int HOTBAR = 9;

    public final Player player;
    private final SimpleContainer items = new SimpleContainer(SIZE);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.getItem(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < SIZE) {
            items.setItem(slot, stack);
        }
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return items.removeItem(slot, count);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        return slot >= 0 && slot < SIZE ? items.removeItemNoUpdate(slot) : ItemStack.EMPTY;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clearContent() {
        items.clearContent();
    }

    /**
     * Does nothing here, while Minecraft's Inventory counts each change.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public int getMaxStackSize() {
        return 99;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot >= 0 && slot < HOTBAR) {
            selected = slot;
        }
    }

    public int getFreeSlot() {
        for (int i = 0; i < STORAGE; i++) {
            if (items.getItem(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) {
            return selected;
        }
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < STORAGE; i++) {
            if (hasRemainingSpaceForItem(items.getItem(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack stack) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, stack)
                && destination.isStackable() && destination.getCount() < getMaxStackSize(destination);
    }

    /**
     * This searches for an empty slot from 0 upward rather than onward from the selected slot. It
     * also lacks Minecraft's second pass that picks an unenchanted slot when none is empty.
     */
    public int getSuitableHotbarSlot() {
        if (items.getItem(selected).isEmpty()) {
            return selected;
        }
        for (int i = 0; i < HOTBAR; i++) {
            if (items.getItem(i).isEmpty()) {
                return i;
            }
        }
        return selected;
    }

    /** Pick block: swaps slot {@code slot} with the suitable hotbar slot and selects it. */
    public void pickSlot(int slot) {
        selected = getSuitableHotbarSlot();
        ItemStack held = items.getItem(selected);
        items.setItem(selected, items.getItem(slot));
        items.setItem(slot, held);
    }

    /** Creative middle-click: puts the stack in the suitable hotbar slot, moving what was there to a free slot. */
    public void addAndPickItem(ItemStack stack) {
        selected = getSuitableHotbarSlot();
        if (!items.getItem(selected).isEmpty()) {
            int free = getFreeSlot();
            if (free != -1) {
                items.setItem(free, items.getItem(selected));
            }
        }
        items.setItem(selected, stack);
    }

    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    /** Adds to {@code slot}, or with -1 tops up stacks first and then fills free slots. */
    public boolean add(int slot, ItemStack stack) {
        // When nothing could be added for a creative player, Minecraft's Inventory empties the
        // stack and returns true. Here the stack is left as it is and false is returned.
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.isDamaged()) {
            int target = slot == -1 ? getFreeSlot() : slot;
            if (target < 0) {
                return false;
            }
            ItemStack moved = stack.copyAndClear();
            moved.setPopTime(5);
            items.setItem(target, moved);
            return true;
        }
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int target = slot != -1 ? slot : getSlotWithRemainingSpace(stack);
            if (target == -1) {
                target = getFreeSlot();
            }
            if (target == -1) {
                break;
            }
            ItemStack destination = getItem(target);
            if (destination.isEmpty()) {
                destination = stack.copyWithCount(0);
                setItem(target, destination);
            }
            int moved = Math.min(stack.getCount(), getMaxStackSize(destination) - destination.getCount());
            if (moved <= 0) {
                break;
            }
            destination.grow(moved);
            destination.setPopTime(5);
            stack.shrink(moved);
            if (slot != -1) {
                break;
            }
        }
        return stack.getCount() < before;
    }

    /** Puts what fits back into the inventory and drops the rest. */
    public void placeItemBackInInventory(ItemStack stack) {
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot == -1) {
                slot = getFreeSlot();
            }
            if (slot == -1) {
                player.drop(stack, false, false);
                return;
            }
            add(slot, stack.split(stack.getMaxStackSize() - getItem(slot).getCount()));
        }
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < STORAGE; i++) {
            if (!items.getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    public int findSlotMatchingCraftingIngredient(Holder<Item> item, ItemStack stack) {
        for (int i = 0; i < STORAGE; i++) {
            ItemStack candidate = items.getItem(i);
            if (!candidate.isEmpty() && candidate.is(item) && isUsableForCrafting(candidate)
                    && (stack.isEmpty() || ItemStack.isSameItemSameComponents(stack, candidate))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This checks damage only, while Minecraft also rejects enchanted and custom-named stacks.
     */
    public static boolean isUsableForCrafting(ItemStack stack) {
        return !stack.isDamaged();
    }

    public void fillStackedContents(StackedItemContents contents) {
        for (int i = 0; i < STORAGE; i++) {
            contents.accountSimpleStack(items.getItem(i));
        }
    }

    public void dropAll() {
        for (int i = 0; i < SIZE; i++) {
            ItemStack stack = items.getItem(i);
            if (!stack.isEmpty()) {
                player.drop(stack, true, false);
                items.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < SIZE; i++) {
            items.setItem(i, other.items.getItem(i));
        }
        selected = other.selected;
    }

    public void tick() {
        for (int i = 0; i < SIZE; i++) {
            if (!items.getItem(i).isEmpty()) {
                items.getItem(i).inventoryTick(player.level(), player, null);
            }
        }
    }
}
