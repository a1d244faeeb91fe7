/*
 * Appends extra player-storage slots to container menus other than InventoryMenu once their
 * standard player slots are in. Each addSlot call is checked at its tail: slots from an Inventory
 * with a container index below VANILLA_STORAGE_SIZE are counted, and the position of container
 * slot 9 becomes the origin. The call that completes the count reads the player's clamped column
 * count and lays out that many columns around the origin.
 */
package dev.codex.inventoryexpansion.mixin;

import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuExtraSlotsMixin {
    /**
     * Extras are added only on the call that makes this equal VANILLA_STORAGE_SIZE; later slots
     * push it past that value, so they never trigger the extras again.
     */
    @Unique
    private int inventoryexpansion$standardSlots;
    @Unique
    private int inventoryexpansion$originX;
    @Unique
    private int inventoryexpansion$originY;
    /**
     * Set during the loop because each nested addSlot re-enters this injector; the flag makes
     * those calls return at once instead of being counted.
     */
    @Unique
    private boolean inventoryexpansion$addingExtras;

    @Shadow
    protected abstract Slot addSlot(Slot slot);

    @Inject(method = "addSlot", at = @At("TAIL"))
    private void inventoryexpansion$appendExtraSlots(Slot slot, CallbackInfoReturnable<Slot> cir) {
        if (inventoryexpansion$addingExtras || !(slot.container instanceof Inventory inventory)) {
            return;
        }

        int containerSlot = slot.getContainerSlot();
        if (containerSlot < 0 || containerSlot >= ExpandedSlotOrder.VANILLA_STORAGE_SIZE || (Object) this instanceof InventoryMenu) {
            return;
        }

        if (containerSlot == 9) {
            inventoryexpansion$originX = slot.x;
            inventoryexpansion$originY = slot.y;
        }

        inventoryexpansion$standardSlots++;
        if (inventoryexpansion$standardSlots != ExpandedSlotOrder.VANILLA_STORAGE_SIZE) {
            return;
        }

        int columns = ExpandedSlotOrder.clampColumns(((ExpandedPlayerData) inventory.player).inventoryexpansion$getColumns());
        if (columns <= 0) {
            return;
        }

        inventoryexpansion$addingExtras = true;
        // Even columns go to the right of the origin and odd ones to the left, each pair one
        // spacing s further out: column 0 at originX + 162, column 1 at originX - s, column 2 at
        // originX + 162 + s, column 3 at originX - 2s. Each row within a column adds s to y.
        for (int n = 0; n < columns * InventoryExpansionLayout.SLOTS_PER_COLUMN; n++) {
            int column = n / InventoryExpansionLayout.SLOTS_PER_COLUMN;
            int offset = column / 2 * InventoryExpansionLayout.SLOT_SPACING;
            int x = column % 2 == 0
                    ? inventoryexpansion$originX + 162 + offset
                    : inventoryexpansion$originX - InventoryExpansionLayout.SLOT_SPACING - offset;
            int y = inventoryexpansion$originY + (n % InventoryExpansionLayout.SLOTS_PER_COLUMN) * InventoryExpansionLayout.SLOT_SPACING;
            addSlot(new Slot(inventory, ExpandedSlotOrder.EXTRA_CONTAINER_START + n, x, y));
        }
        inventoryexpansion$addingExtras = false;
    }
}
