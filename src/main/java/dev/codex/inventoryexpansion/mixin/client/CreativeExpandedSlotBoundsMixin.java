/*
 * Mixin that changes the outside-click test used by mouseClicked and mouseReleased on container
 * screens. A click over an active slot then counts as inside, even where the slot lies beyond the
 * screen's image bounds. The widened test applies only to inventory and creative screens, or to
 * menus holding extra player-inventory slots as defined by ExpandedSlotOrder. Every other screen
 * keeps the vanilla result.
 */
package dev.codex.inventoryexpansion.mixin.client;

import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.mixin.AbstractContainerMenuAccessor;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(AbstractContainerScreen.class)
public abstract class CreativeExpandedSlotBoundsMixin {
	@Redirect(method = {"mouseClicked", "mouseReleased"}, at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;hasClickedOutside(DDII)Z"
	))
	private boolean inventoryexpansion$slotUnderMouseIsNeverOutside(
			AbstractContainerScreen<?> screen,
			double mouseX,
			double mouseY,
			int leftPos,
			int topPos
	) {
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
		boolean outside = accessor.inventoryexpansion$invokeHasClickedOutside(mouseX, mouseY, leftPos, topPos);
		// When vanilla already says the click is inside, keep that answer and skip the slot scan.
		if (!outside) {
			return false;
		}
		boolean ownedScreen = screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen;
		if (ownedScreen || inventoryexpansion$hasExtraSlots(accessor)) {
			// Slot x and y are relative to the screen's left and top, so the mouse is shifted into
			// the same frame.
			double localX = mouseX - leftPos;
			double localY = mouseY - topPos;
			for (Slot slot : ((AbstractContainerMenuAccessor) accessor.inventoryexpansion$getMenu()).inventoryexpansion$getSlots()) {
				if (!slot.isActive()) {
					continue;
				}
				// Each hit box is 18 by 18 with a one-pixel margin. For slot.x = 8, localX from 7
				// up to just below 25 counts as a hit.
				if (localX >= slot.x - 1 && localX < slot.x + 17 && localY >= slot.y - 1 && localY < slot.y + 17) {
					return false;
				}
			}
		}
		return true;
	}

	@Unique
	private static boolean inventoryexpansion$hasExtraSlots(AbstractContainerScreenAccessor accessor) {
		for (Slot slot : ((AbstractContainerMenuAccessor) accessor.inventoryexpansion$getMenu()).inventoryexpansion$getSlots()) {
			// Returns on the first player-inventory slot whose index ExpandedSlotOrder marks as
			// extra. A menu without such slots keeps vanilla behaviour.
			if (slot.container instanceof Inventory && ExpandedSlotOrder.isExtraContainerSlot(slot.getContainerSlot())) {
				return true;
			}
		}
		return false;
	}
}
