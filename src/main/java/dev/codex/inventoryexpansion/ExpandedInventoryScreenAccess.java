package dev.codex.inventoryexpansion;

/** Lets the mixin ask the inventory screen to re-read the (now wider) menu dimensions. */
public interface ExpandedInventoryScreenAccess {
    void inventoryexpansion$refreshDimensions();
}
