package dev.codex.inventoryexpansion;

import net.minecraft.world.entity.player.Player;

/** Lets the server ask a player menu to include already-bought columns. */
public interface ExtendedMenuAccess {
    /**
     * Server calls this; the given player's bought columns decide what gets added.
     */
    void inventoryexpansion$ensureColumns(Player player);
}
