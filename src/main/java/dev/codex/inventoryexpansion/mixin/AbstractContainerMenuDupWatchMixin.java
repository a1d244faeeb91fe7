/*
 * Watches clicks in the player inventory menu for items that appear from nowhere. A head hook on
 * clicked totals counts per item and stores them in a per-menu field. A return hook takes that
 * field, clears it, recounts, and warns once for each item whose total grew. The snapshot is taken
 * only for server players who are not in creative mode and have more than zero expanded columns.
 */
package dev.codex.inventoryexpansion.mixin;

import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.InventoryExpansionMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Duplication tripwire: snapshots the item counts of the player's inventory menu around each click and warns when
 * any count rose.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuDupWatchMixin {
    /**
     * Null means the current click is not being compared. This happens either because the click
     * was not watched or because the return hook already used the snapshot.
     */
    @Unique
    private Map<Item, Integer> inventoryexpansion$before;

    @Shadow
    public abstract ItemStack getCarried();

    @Unique
    private boolean inventoryexpansion$watch(Player player) {
        return player instanceof ServerPlayer
                && (Object) this instanceof InventoryMenu
                && !player.getAbilities().instabuild
                && ((ExpandedPlayerData) player).inventoryexpansion$getColumns() > 0;
    }

    @Unique
    private Map<Item, Integer> inventoryexpansion$count() {
        Map<Item, Integer> totals = new HashMap<>();
        int index = 0;
        for (Slot slot : ((AbstractContainerMenuAccessor) this).inventoryexpansion$getSlots()) {
            // The post-increment in the condition advances index for every slot, so only the first
            // slot is skipped.
            if (index++ == 0) {
                continue; // crafting result
            }
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                totals.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
        }
        // The cursor stack is counted so that picking up items is not seen as a gain. For example,
        // 64 stone in a slot before the click and 64 stone carried after it both total 64.
        ItemStack carried = getCarried();
        if (!carried.isEmpty()) {
            totals.merge(carried.getItem(), carried.getCount(), Integer::sum);
        }
        return totals;
    }

    @Inject(method = "clicked", at = @At("HEAD"))
    private void inventoryexpansion$snapshotBeforeClick(
            int slotId, int button, ContainerInput input, Player player, CallbackInfo ci) {
        // Clicks on slot 0 get no snapshot. Taking a crafting output adds items legitimately and
        // would otherwise warn.
        inventoryexpansion$before = (slotId == 0 || !inventoryexpansion$watch(player))
                ? null
                : inventoryexpansion$count();
    }

    @Inject(method = "clicked", at = @At("RETURN"))
    private void inventoryexpansion$compareAfterClick(
            int slotId, int button, ContainerInput input, Player player, CallbackInfo ci) {
        Map<Item, Integer> before = inventoryexpansion$before;
        // The field is cleared before the null check, so one snapshot is never compared against a
        // later click.
        inventoryexpansion$before = null;
        if (before == null) {
            return;
        }
        Map<Item, Integer> after = inventoryexpansion$count();
        // Only items present after the click are checked, so losses never warn. An item missing
        // before counts as 0, so 8 newly appearing dirt warns "from 0 to 8".
        for (Map.Entry<Item, Integer> entry : after.entrySet()) {
            int was = before.getOrDefault(entry.getKey(), 0);
            if (entry.getValue() > was) {
                InventoryExpansionMod.LOGGER.warn(
                        "possible duplication: {} went from {} to {} on click (slot={}, button={}, type={}, columns={}, player={})",
                        entry.getKey(), was, entry.getValue(),
                        slotId, button, input,
                        ((ExpandedPlayerData) player).inventoryexpansion$getColumns(),
                        player.getName().getString());
            }
        }
    }
}
