/*
 * Mixin accessor that lets other code cast an AbstractContainerMenu to this interface. Through it,
 * callers read the menu's slot, last-slot and remote-slot lists and call its addSlot and
 * moveItemStackTo methods.
 */
package dev.codex.inventoryexpansion.mixin;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.RemoteSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AbstractContainerMenu.class)
public interface AbstractContainerMenuAccessor {
    /**
     * The duplication watch reads this list directly to total every slot's stack.
     */
    @Accessor("slots")
    NonNullList<Slot> inventoryexpansion$getSlots();

    @Accessor("lastSlots")
    NonNullList<ItemStack> inventoryexpansion$getLastSlots();

    @Accessor("remoteSlots")
    NonNullList<RemoteSlot> inventoryexpansion$getRemoteSlots();

    @Invoker("addSlot")
    Slot inventoryexpansion$invokeAddSlot(Slot slot);

    /**
     * Invokes the menu's own stack-merging routine with a slot range and direction.
     */
    @Invoker("moveItemStackTo")
    boolean inventoryexpansion$invokeMoveItemStackTo(ItemStack stack, int start, int end, boolean reverseDirection);
}
