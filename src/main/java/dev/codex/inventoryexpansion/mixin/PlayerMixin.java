/*
 * Gives every player a column count and a fixed extra item container sized for the maximum column
 * count, exposes both through ExpandedPlayerData for the inventory mixin, and stores them in the
 * player's save data. The container never resizes; the column count only decides how many of its
 * slots the inventory treats as active.
 */
package dev.codex.inventoryexpansion.mixin;

import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;

import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements ExpandedPlayerData {
	@Unique
	private int inventoryexpansion$columns;
	@Unique
	private final SimpleContainer inventoryexpansion$extraSlots = new SimpleContainer(InventoryExpansionLayout.MAX_COLUMNS * InventoryExpansionLayout.SLOTS_PER_COLUMN);

	@Override
	public int inventoryexpansion$getColumns() {
		return this.inventoryexpansion$columns;
	}

	@Override
	public void inventoryexpansion$setColumns(int columns) {
		// Clamps to 0..MAX_COLUMNS, so -3 becomes 0 and any value above the maximum becomes
		// MAX_COLUMNS.
		this.inventoryexpansion$columns = Math.max(0, Math.min(InventoryExpansionLayout.MAX_COLUMNS, columns));
	}

	@Override
	public SimpleContainer inventoryexpansion$getExtraSlots() {
		return this.inventoryexpansion$extraSlots;
	}

	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void inventoryexpansion$loadExpandedInventory(ValueInput valueInput, CallbackInfo callbackInfo) {
		// A save without the key loads as 0 columns. The container is cleared first so no earlier
		// items survive a reload, and entries whose slot index falls outside the container are
		// skipped.
		this.inventoryexpansion$setColumns(valueInput.getIntOr("InventoryExpansionColumns", 0));
		this.inventoryexpansion$extraSlots.clearContent();

		for (ItemStackWithSlot itemStackWithSlot : valueInput.listOrEmpty("InventoryExpansionItems", ItemStackWithSlot.CODEC)) {
			if (itemStackWithSlot.slot() >= 0 && itemStackWithSlot.slot() < this.inventoryexpansion$extraSlots.getContainerSize()) {
				this.inventoryexpansion$extraSlots.setItem(itemStackWithSlot.slot(), itemStackWithSlot.stack());
			}
		}
	}

	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void inventoryexpansion$saveExpandedInventory(ValueOutput valueOutput, CallbackInfo callbackInfo) {
		valueOutput.putInt("InventoryExpansionColumns", this.inventoryexpansion$columns);

		ValueOutput.TypedOutputList<ItemStackWithSlot> typedOutputList = valueOutput.list("InventoryExpansionItems", ItemStackWithSlot.CODEC);
		// Saves every non-empty slot of the whole container, not only the active columns, so items
		// in columns beyond the current count are kept.
		for (int i = 0; i < this.inventoryexpansion$extraSlots.getContainerSize(); i++) {
			ItemStack itemStack = this.inventoryexpansion$extraSlots.getItem(i);
			if (!itemStack.isEmpty()) {
				typedOutputList.add(new ItemStackWithSlot(i, itemStack));
			}
		}
	}
}
