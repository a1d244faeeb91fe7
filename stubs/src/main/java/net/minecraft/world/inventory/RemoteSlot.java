// Stand-in for Minecraft 26.2's RemoteSlot: what the other side was last told a slot holds.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class RemoteSlot {
    private ItemStack remote = ItemStack.EMPTY;

    public void receive(ItemStack stack) {
        remote = stack.copy();
    }

    public boolean matches(ItemStack stack) {
        return ItemStack.matches(remote, stack);
    }
}
