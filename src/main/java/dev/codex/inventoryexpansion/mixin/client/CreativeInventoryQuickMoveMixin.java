/*
 * This mixin takes over shift-click quick moves in the creative screen's inventory tab for slots
 * backed by the player's inventory. Targets come from ExpandedSlotOrder.quickMoveTargets, using an
 * extra column count derived from the slot list size. If there are no targets, the stack goes to
 * the hotbar range through moveItemStackTo. Both outcomes set a return value, which cancels the
 * vanilla method: the pre-move copy on a successful move, EMPTY otherwise.
 */
package dev.codex.inventoryexpansion.mixin.client;

import dev.codex.inventoryexpansion.ExpandedMenuMoves;
import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.mixin.AbstractContainerMenuAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CreativeModeInventoryScreen.ItemPickerMenu.class)
public abstract class CreativeInventoryQuickMoveMixin {
	@Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$quickMovePlayerSlots(Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
		Screen screen = Minecraft.getInstance().gui.screen();
		if (!(screen instanceof CreativeModeInventoryScreen creativeScreen) || !creativeScreen.isInventoryOpen()) {
			return;
		}

		AbstractContainerMenuAccessor menu = (AbstractContainerMenuAccessor) this;
		NonNullList<Slot> slots = menu.inventoryexpansion$getSlots();
		// The last entry of the slot list is excluded, both here and from the size passed to
		// extraColumns.
		if (slotIndex < 0 || slotIndex >= slots.size() - 1) {
			return;
		}

		Slot slot = slots.get(slotIndex);
		if (slot == null || slot.container != player.getInventory() || !slot.hasItem()) {
			return;
		}

		ItemStack stack = slot.getItem();
		// The copy is taken before the move shrinks stack in place, so the original count can be
		// returned and passed to setByPlayer.
		ItemStack original = stack.copy();
		boolean moved;
		int[] targets = ExpandedSlotOrder.quickMoveTargets(slotIndex, ExpandedMenuMoves.extraColumns(slots.size() - 1));
		if (targets == null) {
			moved = menu.inventoryexpansion$invokeMoveItemStackTo(stack, ExpandedSlotOrder.MENU_HOTBAR_START, ExpandedSlotOrder.MENU_HOTBAR_END, false);
		} else {
			moved = ExpandedMenuMoves.moveInOrder(menu, stack, targets);
		}

		if (moved) {
			// A fully moved stack clears the slot; a partial move only marks it changed, because
			// stack is still the slot's own item.
			if (stack.isEmpty()) {
				slot.setByPlayer(ItemStack.EMPTY, original);
			} else {
				slot.setChanged();
			}
			slot.onTake(player, stack);
			cir.setReturnValue(original);
		} else {
			cir.setReturnValue(ItemStack.EMPTY);
		}
	}
}
