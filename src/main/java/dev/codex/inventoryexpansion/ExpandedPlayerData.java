package dev.codex.inventoryexpansion;

import net.minecraft.world.SimpleContainer;

/**
 * Holds the player's unlocked-column count (0..{@link InventoryExpansionLayout#MAX_COLUMNS})
 * and the extra storage slots that come with it.
 */
public interface ExpandedPlayerData {
    int inventoryexpansion$getColumns();

    void inventoryexpansion$setColumns(int columns);

    /** Always {@code MAX_COLUMNS * SLOTS_PER_COLUMN}; only {@code columns * 3} are reachable. */
    SimpleContainer inventoryexpansion$getExtraSlots();
}
