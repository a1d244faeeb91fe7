/*
 * An 18x18 plus-sign button whose highlight is driven by hover state that its owner passes to
 * setPointerHovered.
 */
package dev.codex.inventoryexpansion.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * An 18x18 "+" button whose highlight follows an externally supplied hover state.
 */
public final class PurchaseButton extends Button.Plain {
    /**
     * Starts false, so no highlight is drawn until the owner reports a hover.
     */
    private boolean pointerHovered;

    public PurchaseButton(int x, int y, Button.OnPress onPress) {
        super(x, y, 18, 18, Component.literal("+"), onPress, DEFAULT_NARRATION);
        // The supplier reads the field on each call, so later setPointerHovered calls take effect
        // without registering it again.
        setOverrideRenderHighlightedSprite(() -> pointerHovered);
    }

    public void setPointerHovered(boolean hovered) {
        pointerHovered = hovered;
    }
}
