// Stand-in for Minecraft 26.2's ContainerSynchronizer: sends a menu's changed slots to the other side.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
}
