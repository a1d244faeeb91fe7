/*
 * This mixin hooks setItem on the local player's InventoryMenu for menu indices inside the
 * expansion range. If the creative inventory tab is open and ExtraSlotActivity reports a recent
 * local change to that extra slot, the update is cancelled at HEAD. Any other update sets
 * ExtraSlotActivity.serverApplying at HEAD and clears it at RETURN, which marks the span of a
 * server write.
 */
package dev.codex.inventoryexpansion.mixin.client;

import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.ExtraSlotActivity;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;
import dev.codex.inventoryexpansion.InventoryExpansionMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Suppresses only the server echo of this client's own creative expanded-slot clicks. */
@Mixin(AbstractContainerMenu.class)
public abstract class CreativeEchoFilterMixin {
	/**
	 * Static, so the info message below is written at most once per run, on the first filtered
	 * echo.
	 */
	@Unique private static boolean inventoryexpansion$logged;

	@Inject(method = "setItem", at = @At("HEAD"), cancellable = true, require = 0)
	private void inventoryexpansion$filterOwnEcho(int slot, int stateId, ItemStack stack, CallbackInfo ci) {
		// Vanilla slots below EXTRA_MENU_START, and menus other than InventoryMenu, pass through
		// untouched.
		if (slot < ExpandedSlotOrder.EXTRA_MENU_START || !((Object) this instanceof InventoryMenu)) {
			return;
		}
		Minecraft minecraft = Minecraft.getInstance();
		// Only the menu that is the client player's own inventoryMenu is filtered, not other
		// InventoryMenu instances.
		if (minecraft.player == null || minecraft.player.inventoryMenu != (Object) this) {
			return;
		}
		// Indices at or past EXTRA_MENU_START plus this count lie beyond the player's current
		// columns, so they fall back to vanilla handling.
		int extras = ((ExpandedPlayerData) minecraft.player).inventoryexpansion$getColumns() * InventoryExpansionLayout.SLOTS_PER_COLUMN;
		if (slot >= ExpandedSlotOrder.EXTRA_MENU_START + extras) {
			return;
		}
		// This is the zero-based extra index that recentLocalChange is keyed by.
		int extraIndex = slot - ExpandedSlotOrder.EXTRA_MENU_START;
		boolean creative = minecraft.gui.screen() instanceof CreativeModeInventoryScreen screen && screen.isInventoryOpen();
		if (creative && ExtraSlotActivity.recentLocalChange(extraIndex)) {
			if (!inventoryexpansion$logged) {
				inventoryexpansion$logged = true;
				InventoryExpansionMod.LOGGER.info("Creative echo filter active: ignoring the echo of your own clicks on expansion slots");
			}
			ci.cancel();
			return;
		}
		// Reached only for updates that were not cancelled; the flag stays set until the RETURN
		// injection clears it.
		ExtraSlotActivity.serverApplying = true;
	}

	@Inject(method = "setItem", at = @At("RETURN"), require = 0)
	private void inventoryexpansion$endServerUpdate(int slot, int stateId, ItemStack stack, CallbackInfo ci) {
		ExtraSlotActivity.serverApplying = false;
	}
}
