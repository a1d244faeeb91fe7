// Stand-in for Minecraft 26.2's SimpleContainer: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // There is no stack-size clamp and no setChanged call here, while Minecraft's
        // SimpleContainer does both.
        items.set(slot, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack removed = getItem(slot).split(count);
        if (!removed.isEmpty()) {
            setChanged();
        }
        return removed;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack removed = getItem(slot);
        items.set(slot, ItemStack.EMPTY);
        return removed;
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    public void clearContent() {
        items.replaceAll(stack -> ItemStack.EMPTY);
    }

    /**
     * Does nothing here, while Minecraft's SimpleContainer notifies its listeners.
     */
    @Override
    public void setChanged() {
    }
}
