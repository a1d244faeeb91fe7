/*
 * Once a container screen finishes init, this adds an ExtraSlotsBackdrop renderable if the open
 * menu holds any slot that is backed by a player Inventory at an extra container index. The player
 * inventory screen and the creative screen return before the scan. The slot list is read through
 * accessor mixins, and the loop stops at the first match. Screens with no expansion slots get no
 * backdrop.
 */
package dev.codex.inventoryexpansion.mixin.client;

import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.client.ExtraSlotsBackdrop;
import dev.codex.inventoryexpansion.mixin.AbstractContainerMenuAccessor;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public abstract class ContainerScreenBackdropMixin {
	@Inject(method = "init", at = @At("TAIL"))
	private void inventoryexpansion$addBackdrop(CallbackInfo ci) {
		// The cast to Object lets instanceof test the real screen class, since the mixin class
		// itself is unrelated to these types.
		if ((Object) this instanceof InventoryScreen || (Object) this instanceof CreativeModeInventoryScreen) {
			return;
		}
		AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) (Object) this;
		AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
		boolean hasPlayerExpansion = false;
		for (Slot slot : ((AbstractContainerMenuAccessor) accessor.inventoryexpansion$getMenu()).inventoryexpansion$getSlots()) {
			// Only slots whose container is the player Inventory count, so an extra-looking index
			// in another container, such as a chest, does not trigger the backdrop.
			if (slot.container instanceof Inventory && ExpandedSlotOrder.isExtraContainerSlot(slot.getContainerSlot())) {
				hasPlayerExpansion = true;
				break;
			}
		}
		if (!hasPlayerExpansion) {
			return;
		}
		((ScreenAccessor) this).inventoryexpansion$getRenderables().add(new ExtraSlotsBackdrop(screen));
	}
}
