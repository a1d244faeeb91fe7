/*
 * Keeps the player's own inventory menu in step with the player's extra column count and routes
 * its shift-click moves through the extra slots. ensureColumns runs at the end of construction and
 * is public through ExtendedMenuAccess, so it can also run on a live menu. It trims or appends
 * extra slots after EXTRA_MENU_START, shifts the vanilla slots sideways for columns placed on the
 * left, and re-places every extra slot. quickMoveStack is wrapped in two steps: the head injection
 * records the clicked slot, and the redirect on its moveItemStackTo call uses that slot to pick
 * target slot ids.
 */
package dev.codex.inventoryexpansion.mixin;

import dev.codex.inventoryexpansion.ExpandedMenuMoves;
import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.ExtendedMenuAccess;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.RemoteSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin implements ExtendedMenuAccess {
    /**
     * Extra columns currently present in the menu; ensureColumns compares the new count with this
     * to decide what to remove or add.
     */
    @Unique
    private int inventoryexpansion$addedColumns;

    /**
     * Left-side column count that the vanilla slot x positions are already shifted for, so each
     * later shift applies only the difference.
     */
    @Unique
    private int inventoryexpansion$appliedLeftColumns;

    // Slot index of the quick move in progress, read by the moveItemStackTo redirect.
    @Unique
    private int inventoryexpansion$currentQuickMoveSlot;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void inventoryexpansion$addLoadedColumns(
            Inventory inventory,
            boolean active,
            Player player,
            CallbackInfo ci) {
        inventoryexpansion$ensureColumns(player);
    }

    @Override
    public void inventoryexpansion$ensureColumns(Player player) {
        AbstractContainerMenuAccessor menu = (AbstractContainerMenuAccessor) this;
        NonNullList<Slot> slots = menu.inventoryexpansion$getSlots();
        int columns = ExpandedSlotOrder.clampColumns(((ExpandedPlayerData) player).inventoryexpansion$getColumns());
        int menuStart = ExpandedSlotOrder.EXTRA_MENU_START;

        // Extras are the last entries in the list, so shrinking just cuts every list back to keep.
        // For example, going from 3 columns to 1 leaves EXTRA_MENU_START + SLOTS_PER_COLUMN
        // entries in each list.
        if (columns < inventoryexpansion$addedColumns) {
            // drop the surplus slots together with their lastSlots and remoteSlots entries,
            // which are kept in parallel with the slots by index
            NonNullList<ItemStack> lastSlots = menu.inventoryexpansion$getLastSlots();
            NonNullList<RemoteSlot> remoteSlots = menu.inventoryexpansion$getRemoteSlots();
            int keep = menuStart + columns * InventoryExpansionLayout.SLOTS_PER_COLUMN;
            while (slots.size() > keep) {
                slots.removeLast();
            }
            while (lastSlots.size() > keep) {
                lastSlots.removeLast();
            }
            while (remoteSlots.size() > keep) {
                remoteSlots.removeLast();
            }
        }

        // shift the vanilla slots, then add the missing extra slots and reposition all extras
        inventoryexpansion$shiftVanillaSlots(slots, columns);

        Inventory inventory = player.getInventory();
        // Appends only the slots past those already present; when the column count did not grow,
        // this loop does nothing.
        for (int n = inventoryexpansion$addedColumns * InventoryExpansionLayout.SLOTS_PER_COLUMN; n < columns * InventoryExpansionLayout.SLOTS_PER_COLUMN; n++) {
            menu.inventoryexpansion$invokeAddSlot(new Slot(
                    inventory,
                    ExpandedSlotOrder.EXTRA_CONTAINER_START + n,
                    InventoryExpansionLayout.slotX(columns, n),
                    InventoryExpansionLayout.slotY(n)));
        }
        // Every extra's x is reset, including slots that already existed, because slotX depends on
        // the total column count and earlier positions were computed for the old count.
        for (int n = 0; n < columns * InventoryExpansionLayout.SLOTS_PER_COLUMN; n++) {
            ((SlotAccessor) slots.get(menuStart + n)).inventoryexpansion$setX(InventoryExpansionLayout.slotX(columns, n));
        }
        inventoryexpansion$addedColumns = columns;
    }

    @Unique
    private void inventoryexpansion$shiftVanillaSlots(NonNullList<Slot> slots, int columns) {
        int leftColumns = InventoryExpansionLayout.leftColumns(columns);
        // A positive shift moves slots right and a negative one moves them back. Going from 0 to 1
        // left column moves each vanilla slot SLOT_SPACING to the right, and returning to 0 moves
        // it back by the same amount.
        int shift = (leftColumns - inventoryexpansion$appliedLeftColumns) * InventoryExpansionLayout.SLOT_SPACING;
        if (shift == 0) {
            return;
        }
        // vanilla slot indices 0..45: crafting result + 4 crafting + 4 armor + 27 main + 9 hotbar + offhand
        for (int i = 0; i < Math.min(ExpandedSlotOrder.EXTRA_MENU_START, slots.size()); i++) {
            Slot slot = slots.get(i);
            ((SlotAccessor) slot).inventoryexpansion$setX(slot.x + shift);
        }
        inventoryexpansion$appliedLeftColumns = leftColumns;
    }

    @Inject(method = "quickMoveStack", at = @At("HEAD"))
    private void inventoryexpansion$rememberQuickMoveSlot(
            Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
        // This runs before the redirected call within the same quickMoveStack, so the redirect
        // reads the slot of this click.
        inventoryexpansion$currentQuickMoveSlot = slotIndex;
    }

    @Redirect(
            method = "quickMoveStack",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/inventory/InventoryMenu;moveItemStackTo(Lnet/minecraft/world/item/ItemStack;IIZ)Z"
            )
    )
    private boolean inventoryexpansion$moveWithExpandedSlots(
            InventoryMenu menu,
            ItemStack stack,
            int referenceStart,
            int referenceEnd,
            boolean reverseDirection) {
        AbstractContainerMenuAccessor accessor = (AbstractContainerMenuAccessor) menu;
        // The extra column count is derived from the live slot list size, not from the stored
        // field.
        int extraColumns = ExpandedMenuMoves.extraColumns(accessor.inventoryexpansion$getSlots().size());
        int[] targetIds = ExpandedSlotOrder.redirectTargets(
                inventoryexpansion$currentQuickMoveSlot, referenceStart, referenceEnd, reverseDirection, extraColumns);
        // A null result means no redirect applies, so the vanilla range move runs unchanged with
        // the original arguments.
        if (targetIds == null) {
            return accessor.inventoryexpansion$invokeMoveItemStackTo(stack, referenceStart, referenceEnd, reverseDirection);
        }
        // move into the resolved slots, in the given order
        return ExpandedMenuMoves.moveInOrder(accessor, stack, targetIds);
    }
}
