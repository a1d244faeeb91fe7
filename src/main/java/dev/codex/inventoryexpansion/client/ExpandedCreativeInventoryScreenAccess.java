/*
 * Interface that lets other code ask a creative inventory screen to recompute its dimensions.
 */
package dev.codex.inventoryexpansion.client;

public interface ExpandedCreativeInventoryScreenAccess {
    void inventoryexpansion$refreshDimensions();
}
