/*
 * Extends the player inventory with extra storage slots kept in the player's expanded data and
 * addressed by container indices from ExpandedSlotOrder.EXTRA_CONTAINER_START upward. Head
 * injections on getItem, setItem, removeItem and removeItemNoUpdate send those indices to the
 * extra container, so the rest of this mixin and vanilla callers can treat extra slots like
 * ordinary ones through getItem and setItem. When the player has at least one column, free-slot
 * search, partial-stack search and item pickup are replaced with scans in
 * ExpandedSlotOrder.storageContainerSlots order. Lookup, emptiness, clearing, dropping, recipe
 * accounting and ticking are extended at their return or tail so they also cover the extra slots
 * within the active column count.
 */
package dev.codex.inventoryexpansion.mixin;

import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.ExtraSlotActivity;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;
import dev.codex.inventoryexpansion.InventoryExpansionMod;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {
	/**
	 * Static, so the cap of 40 logged new-stack pickups is shared by every inventory in the
	 * running game and is not reset per player.
	 */
	@Unique private static int inventoryexpansion$pickupLogs = 0;
	@Shadow @Final public Player player;

	@Shadow public abstract void setChanged();
	@Shadow public abstract int getFreeSlot();
	@Shadow public abstract int getSuitableHotbarSlot();
	@Shadow public abstract void setSelectedSlot(int slot);
	@Shadow public abstract int getSelectedSlot();
	/**
	 * Calls through this shadow reach the real getItem, including the head injection below, so
	 * extra indices resolve to the extra container everywhere in this mixin.
	 */
	@Shadow public abstract ItemStack getItem(int slot);
	/**
	 * Likewise passes through the setItem injection, so writes to extra indices record the local
	 * change and mark the inventory changed.
	 */
	@Shadow public abstract void setItem(int slot, ItemStack stack);

	@Unique
	private ExpandedPlayerData inventoryexpansion$data() {
		// The cast holds because PlayerMixin makes Player implement ExpandedPlayerData.
		return (ExpandedPlayerData) player;
	}

	@Unique
	private int inventoryexpansion$columns() {
		return inventoryexpansion$data().inventoryexpansion$getColumns();
	}

	@Unique
	private boolean inventoryexpansion$isExtraSlot(int slot) {
		return ExpandedSlotOrder.isExtraContainerSlot(inventoryexpansion$columns(), slot);
	}

	/** Extra slots start at container index 43. */
	@Unique
	private int inventoryexpansion$extraIndex(int slot) {
		return slot - ExpandedSlotOrder.EXTRA_CONTAINER_START;
	}

	/** Records a client-side change to an extra slot unless the server is currently applying its own update. */
	@Unique
	private void inventoryexpansion$noteLocalChange(int slot) {
		if (player.level().isClientSide() && !ExtraSlotActivity.serverApplying) {
			ExtraSlotActivity.markLocalChange(inventoryexpansion$extraIndex(slot));
		}
	}

	/**
	 * True only when the slot already holds a stackable stack of the same item and components that
	 * is below the lower of the inventory's and the item's stack limits. For example, with both
	 * limits at 64, a slot holding 63 has room and one holding 64 does not. Empty slots return
	 * false, so callers look for empty slots separately.
	 */
	@Unique
	private boolean inventoryexpansion$hasRoomFor(ItemStack slotStack, ItemStack incoming) {
		if (slotStack.isEmpty() || !slotStack.isStackable()) {
			return false;
		}
		if (!ItemStack.isSameItemSameComponents(slotStack, incoming)) {
			return false;
		}
		int limit = Math.min(((Inventory) (Object) this).getMaxStackSize(), slotStack.getMaxStackSize());
		return slotStack.getCount() < limit;
	}

	@Inject(method = "getItem", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$getExtraItem(int slot, CallbackInfoReturnable<ItemStack> cir) {
		// Setting a return value on this cancellable head injection skips vanilla's body, so extra
		// indices are answered only from the extra container.
		if (inventoryexpansion$isExtraSlot(slot)) {
			cir.setReturnValue(inventoryexpansion$data().inventoryexpansion$getExtraSlots().getItem(inventoryexpansion$extraIndex(slot)));
		}
	}

	@Inject(method = "setItem", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$setExtraItem(int slot, ItemStack stack, CallbackInfo ci) {
		if (inventoryexpansion$isExtraSlot(slot)) {
			inventoryexpansion$noteLocalChange(slot);
			inventoryexpansion$data().inventoryexpansion$getExtraSlots().setItem(inventoryexpansion$extraIndex(slot), stack);
			// setChanged runs after the write so change tracking covers extra slots, and cancel
			// stops vanilla from also handling the slot.
			setChanged();
			ci.cancel();
		}
	}

	@Inject(method = "removeItem", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$removeExtraItem(int slot, int count, CallbackInfoReturnable<ItemStack> cir) {
		if (inventoryexpansion$isExtraSlot(slot)) {
			inventoryexpansion$noteLocalChange(slot);
			ItemStack removed = inventoryexpansion$data().inventoryexpansion$getExtraSlots().removeItem(inventoryexpansion$extraIndex(slot), count);
			setChanged();
			cir.setReturnValue(removed);
		}
	}

	@Inject(method = "removeItemNoUpdate", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$removeExtraItemNoUpdate(int slot, CallbackInfoReturnable<ItemStack> cir) {
		if (inventoryexpansion$isExtraSlot(slot)) {
			// Unlike removeItem, no setChanged follows here.
			inventoryexpansion$noteLocalChange(slot);
			ItemStack removed = inventoryexpansion$data().inventoryexpansion$getExtraSlots().removeItemNoUpdate(inventoryexpansion$extraIndex(slot));
			cir.setReturnValue(removed);
		}
	}

	@Inject(method = "getContainerSize", at = @At("RETURN"), cancellable = true)
	private void inventoryexpansion$includeExtraCapacity(CallbackInfoReturnable<Integer> cir) {
		// Runs at return, so it adds onto vanilla's size. Each active column contributes
		// SLOTS_PER_COLUMN indices: with 2 columns the size grows by twice that constant, and with
		// 0 columns it stays unchanged.
		cir.setReturnValue(cir.getReturnValue() + inventoryexpansion$columns() * InventoryExpansionLayout.SLOTS_PER_COLUMN);
	}

	@Inject(method = "getFreeSlot", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$findFreeSlotInSharedOrder(CallbackInfoReturnable<Integer> cir) {
		// With no columns the vanilla search runs untouched. Otherwise storageContainerSlots is
		// scanned in its order, and -1 is reported when every slot is occupied.
		int columns = inventoryexpansion$columns();
		if (columns <= 0) {
			return;
		}

		for (int slot : ExpandedSlotOrder.storageContainerSlots(columns)) {
			if (getItem(slot).isEmpty()) {
				cir.setReturnValue(slot);
				return;
			}
		}

		cir.setReturnValue(-1);
	}

	@Inject(method = "getSlotWithRemainingSpace", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$findStackToFill(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
		// Zero columns leaves vanilla in charge. Otherwise the shared search decides, including
		// any -1 result.
		int columns = inventoryexpansion$columns();
		if (columns <= 0) {
			return;
		}
		cir.setReturnValue(inventoryexpansion$slotWithRoom(stack, columns));
	}

	@Unique
	private int inventoryexpansion$slotWithRoom(ItemStack stack, int columns) {
		int selected = getSelectedSlot();
		if (inventoryexpansion$hasRoomFor(getItem(selected), stack)) {
			return selected;
		}
		if (inventoryexpansion$hasRoomFor(getItem(Inventory.SLOT_OFFHAND), stack)) {
			return Inventory.SLOT_OFFHAND;
		}

		for (int slot : ExpandedSlotOrder.storageContainerSlots(columns)) {
			if (inventoryexpansion$hasRoomFor(getItem(slot), stack)) {
				return slot;
			}
		}
		return -1;
	}

	@Unique
	private int inventoryexpansion$firstFreeSlot(int columns) {
		for (int slot : ExpandedSlotOrder.storageContainerSlots(columns)) {
			if (getItem(slot).isEmpty()) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Replaces vanilla pickup when at least one column exists and the stack is not empty. The
	 * passed stack is shrunk in place by whatever was stored, and the result says whether anything
	 * was stored.
	 */
	@Inject(method = "add(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$addInSharedOrder(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		int columns = inventoryexpansion$columns();
		if (columns <= 0 || stack.isEmpty()) {
			return;
		}

		// Damaged stacks are never merged; they go whole into the first empty slot with a pop
		// animation. With no slot free, a player with infinite materials has the stack consumed
		// and gets true, while any other player gets false and keeps the stack.
		if (stack.isDamaged()) {
			int free = inventoryexpansion$firstFreeSlot(columns);
			if (free >= 0) {
				ItemStack moved = stack.copyAndClear();
				moved.setPopTime(5);
				setItem(free, moved);
				cir.setReturnValue(true);
			} else if (player.hasInfiniteMaterials()) {
				stack.setCount(0);
				cir.setReturnValue(true);
			} else {
				cir.setReturnValue(false);
			}
			return;
		}

		// before lets the result tell a partial pickup (true) apart from none at all (false).
		int before = stack.getCount();
		// Each pass fills one slot, preferring a partial stack with room and otherwise taking an
		// empty slot. Example with a limit of 64 and two empty slots, picking up 70: the first
		// pass starts a new stack and moves 64, the next finds that stack full, starts another and
		// moves the remaining 6, and the loop ends with the stack empty.
		while (!stack.isEmpty()) {
			int slot = inventoryexpansion$slotWithRoom(stack, columns);
			if (slot < 0) {
				slot = inventoryexpansion$firstFreeSlot(columns);
			}
			if (slot < 0) {
				break;
			}

			ItemStack target = getItem(slot);
			// Logs only placements that start a new stack, until the shared cap is reached.
			if (target.isEmpty() && inventoryexpansion$pickupLogs < 40) {
				inventoryexpansion$pickupLogs++;
				InventoryExpansionMod.LOGGER.info("pickup {} -> new stack in slot {} ({}), columns={}",
						stack.getItem(), slot,
						inventoryexpansion$isExtraSlot(slot) ? "extra #" + inventoryexpansion$extraIndex(slot) : "vanilla",
						columns);
			}
			// An empty slot first receives a zero-count copy, so it carries the item and
			// components and the space calculation below uses that item's own limit.
			if (target.isEmpty()) {
				target = stack.copyWithCount(0);
				setItem(slot, target);
			}

			int space = Math.min(((Inventory) (Object) this).getMaxStackSize(), target.getMaxStackSize()) - target.getCount();
			int move = Math.min(stack.getCount(), space);
			// Ends the loop when the chosen slot has no space, so it cannot spin on the same slot.
			if (move <= 0) {
				break;
			}

			target.grow(move);
			target.setPopTime(5);
			stack.shrink(move);
		}

		// If nothing fit, a player with infinite materials still has the stack consumed and the
		// pickup reported as successful, as in the damaged-stack branch.
		if (stack.getCount() == before && player.hasInfiniteMaterials()) {
			stack.setCount(0);
			cir.setReturnValue(true);
			return;
		}

		cir.setReturnValue(stack.getCount() < before);
	}

	/**
	 * Handles only damaged stacks headed for an extra slot. A slot of -1 means any free slot,
	 * found through the overridden getFreeSlot, and every other target falls through to vanilla.
	 * An occupied extra slot rejects the stack instead of merging it.
	 */
	@Inject(method = "add(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$addDamagedStack(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		if (!stack.isDamaged()) {
			return;
		}

		int target = slot == -1 ? getFreeSlot() : slot;
		if (!inventoryexpansion$isExtraSlot(target)) {
			return;
		}
		if (getItem(target).isEmpty()) {
			ItemStack moved = stack.copyAndClear();
			moved.setPopTime(5);
			setItem(target, moved);
			cir.setReturnValue(true);
		} else {
			cir.setReturnValue(false);
		}
	}

	/**
	 * Corrects vanilla creative middle-click behavior when the next free slot is in the extra columns.
	 */
	@Inject(method = "addAndPickItem", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$protectCreativePick(ItemStack stack, CallbackInfo ci) {
		// The hotbar slot is selected first; if it is empty, vanilla continues with it.
		setSelectedSlot(getSuitableHotbarSlot());
		if (getItem(getSelectedSlot()).isEmpty()) {
			return;
		}

		int free = getFreeSlot();
		// Takes over only when the free slot is an extra slot. The held item moves into that extra
		// slot and the picked stack takes its place in the hotbar; other cases stay with vanilla.
		if (inventoryexpansion$isExtraSlot(free)) {
			int selected = getSelectedSlot();
			setItem(free, getItem(selected));
			setItem(selected, stack);
			ci.cancel();
		}
	}

	@Inject(method = "pickSlot", at = @At("HEAD"), cancellable = true)
	private void inventoryexpansion$pickExtraSlot(int slot, CallbackInfo ci) {
		// Picking an extra slot swaps it with the suitable hotbar slot, which becomes selected.
		// previous is read first because the first setItem overwrites it.
		if (inventoryexpansion$isExtraSlot(slot)) {
			setSelectedSlot(getSuitableHotbarSlot());
			int selected = getSelectedSlot();
			ItemStack previous = getItem(selected);
			setItem(selected, getItem(slot));
			setItem(slot, previous);
			ci.cancel();
		}
	}

	@Inject(method = "findSlotMatchingItem", at = @At("RETURN"), cancellable = true)
	private void inventoryexpansion$findExtraMatchingItem(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
		// Runs only after vanilla found no match. Extra slots of the active columns are then
		// scanned in index order, and a hit is returned as a container index, e.g. extra slot 2 as
		// EXTRA_CONTAINER_START + 2.
		if (cir.getReturnValue() >= 0) {
			return;
		}

		ExpandedPlayerData data = inventoryexpansion$data();
		int count = data.inventoryexpansion$getColumns() * InventoryExpansionLayout.SLOTS_PER_COLUMN;
		for (int i = 0; i < count; i++) {
			ItemStack candidate = data.inventoryexpansion$getExtraSlots().getItem(i);
			if (!candidate.isEmpty() && ItemStack.isSameItemSameComponents(candidate, stack)) {
				cir.setReturnValue(ExpandedSlotOrder.EXTRA_CONTAINER_START + i);
				return;
			}
		}
	}

	@Inject(method = "findSlotMatchingCraftingIngredient", at = @At("RETURN"), cancellable = true)
	private void inventoryexpansion$findExtraCraftingIngredient(Holder<Item> item, ItemStack stack, CallbackInfoReturnable<Integer> cir) {
		// Same fallback for crafting. A candidate must be the requested item and usable for
		// crafting, and must also match components unless stack is empty, in which case any
		// components are accepted.
		if (cir.getReturnValue() >= 0) {
			return;
		}

		ExpandedPlayerData data = inventoryexpansion$data();
		int count = data.inventoryexpansion$getColumns() * InventoryExpansionLayout.SLOTS_PER_COLUMN;
		for (int i = 0; i < count; i++) {
			ItemStack candidate = data.inventoryexpansion$getExtraSlots().getItem(i);
			if (!candidate.isEmpty() && candidate.is(item) && Inventory.isUsableForCrafting(candidate)
					&& (stack.isEmpty() || ItemStack.isSameItemSameComponents(candidate, stack))) {
				cir.setReturnValue(ExpandedSlotOrder.EXTRA_CONTAINER_START + i);
				return;
			}
		}
	}

	@Inject(method = "isEmpty", at = @At("RETURN"), cancellable = true)
	private void inventoryexpansion$checkExtraItems(CallbackInfoReturnable<Boolean> cir) {
		// A non-empty answer from vanilla settles it. Otherwise any stored item in the active
		// columns' extra slots makes the inventory non-empty.
		if (!cir.getReturnValue()) {
			return;
		}

		ExpandedPlayerData data = inventoryexpansion$data();
		int count = data.inventoryexpansion$getColumns() * InventoryExpansionLayout.SLOTS_PER_COLUMN;
		for (int i = 0; i < count; i++) {
			if (!data.inventoryexpansion$getExtraSlots().getItem(i).isEmpty()) {
				cir.setReturnValue(false);
				return;
			}
		}
	}

	@Inject(method = "clearContent", at = @At("TAIL"))
	private void inventoryexpansion$clearExtraItems(CallbackInfo ci) {
		// Clears the whole extra container, including slots past the current column count.
		inventoryexpansion$data().inventoryexpansion$getExtraSlots().clearContent();
	}

	@Inject(method = "dropAll", at = @At("TAIL"))
	private void inventoryexpansion$dropExtraItems(CallbackInfo ci) {
		ExpandedPlayerData data = inventoryexpansion$data();
		int count = data.inventoryexpansion$getColumns() * InventoryExpansionLayout.SLOTS_PER_COLUMN;
		for (int i = 0; i < count; i++) {
			ItemStack stack = data.inventoryexpansion$getExtraSlots().getItem(i);
			if (!stack.isEmpty()) {
				// Only the server spawns the drops, while both sides empty the slots.
				if (!player.level().isClientSide()) {
					player.drop(stack, true, false);
				}
				data.inventoryexpansion$getExtraSlots().setItem(i, ItemStack.EMPTY);
			}
		}
	}

	@Inject(method = "fillStackedContents", at = @At("TAIL"))
	private void inventoryexpansion$fillExtraCraftingContents(StackedItemContents contents, CallbackInfo ci) {
		ExpandedPlayerData data = inventoryexpansion$data();
		int count = data.inventoryexpansion$getColumns() * InventoryExpansionLayout.SLOTS_PER_COLUMN;
		for (int i = 0; i < count; i++) {
			// Each active extra slot is passed to the recipe contents, so crafting can count items
			// stored there.
			contents.accountSimpleStack(data.inventoryexpansion$getExtraSlots().getItem(i));
		}
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void inventoryexpansion$tickExtraItems(CallbackInfo ci) {
		Level level = player.level();
		ExpandedPlayerData data = inventoryexpansion$data();
		int count = data.inventoryexpansion$getColumns() * InventoryExpansionLayout.SLOTS_PER_COLUMN;
		for (int i = 0; i < count; i++) {
			ItemStack stack = data.inventoryexpansion$getExtraSlots().getItem(i);
			if (!stack.isEmpty()) {
				// Ticks each stored item of the active columns on every inventory tick.
				stack.inventoryTick(level, player, null);
			}
		}
	}
}
