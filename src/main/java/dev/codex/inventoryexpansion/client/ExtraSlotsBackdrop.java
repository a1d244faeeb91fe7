/*
 * Draws backdrop panels and slot frames behind the extra player-inventory slots of one container
 * screen. On each render it reads the screen position and the menu's slots through accessor
 * mixins. It finds the vanilla main grid's left edge from container slot 9 and sorts the extra
 * slots into those left of that edge and those at or right of it. Each side that has slots gets a
 * panel covering the vertical range of all extras, and then every extra slot gets a themed frame.
 */
package dev.codex.inventoryexpansion.client;

import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;
import dev.codex.inventoryexpansion.mixin.AbstractContainerMenuAccessor;
import dev.codex.inventoryexpansion.mixin.client.AbstractContainerScreenAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class ExtraSlotsBackdrop implements Renderable {
    /**
     * Pixel width of the vanilla nine-column grid; the right panel starts at this offset from the
     * grid's left edge.
     */
    private static final int GRID_WIDTH = 9 * InventoryExpansionLayout.SLOT_SPACING;
    private static final int MARGIN = 4;
    /**
     * The left panel's right edge stops this many pixels short of the grid's left edge.
     */
    private static final int SEAM_END = 6;

    private final AbstractContainerScreen<?> screen;

    public ExtraSlotsBackdrop(AbstractContainerScreen<?> screen) {
        this.screen = screen;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
        int left = accessor.inventoryexpansion$getLeftPos();
        int top = accessor.inventoryexpansion$getTopPos();
        List<Slot> slots = ((AbstractContainerMenuAccessor) accessor.inventoryexpansion$getMenu())
                .inventoryexpansion$getSlots();

        // The first main-grid slot (container slot 9) marks the left edge of the vanilla grid.
        List<Slot> extras = new ArrayList<>();
        // MIN_VALUE means slot 9 was not found; in that case nothing is drawn.
        int originX = Integer.MIN_VALUE;
        for (Slot slot : slots) {
            // Only slots backed by a player Inventory are considered; the menu's own container
            // slots are skipped.
            if (!(slot.container instanceof Inventory)) {
                continue;
            }
            int containerSlot = slot.getContainerSlot();
            if (containerSlot == 9) {
                originX = slot.x;
                continue;
            }
            if (ExpandedSlotOrder.isExtraContainerSlot(containerSlot)) {
                extras.add(slot);
            }
        }
        if (extras.isEmpty() || originX == Integer.MIN_VALUE) {
            return;
        }

        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        // Extra slots left and right of the main grid get separate panels.
        int leftMin = Integer.MAX_VALUE;
        int rightMax = Integer.MIN_VALUE;
        for (Slot slot : extras) {
            minY = Math.min(minY, slot.y);
            maxY = Math.max(maxY, slot.y);
            // A slot exactly at originX counts as right of the grid.
            if (slot.x < originX) {
                leftMin = Math.min(leftMin, slot.x);
            } else {
                rightMax = Math.max(rightMax, slot.x);
            }
        }

        // Both panels share this vertical span: from MARGIN above the highest extra slot to MARGIN
        // below the 16 px body of the lowest. Example: top 100, minY 8 and maxY 44 give panelTop
        // 104 and panelBottom 164.
        int panelTop = top + minY - MARGIN;
        int panelBottom = top + maxY + 16 + MARGIN;
        if (leftMin != Integer.MAX_VALUE) {
            drawPanel(graphics, left + leftMin - MARGIN, panelTop,
                    left + originX - SEAM_END, panelBottom, true);
        }
        if (rightMax != Integer.MIN_VALUE) {
            // The right edge sits MARGIN past the 16 px body of the rightmost extra slot.
            drawPanel(graphics, left + originX + GRID_WIDTH, panelTop,
                    left + rightMax + 16 + MARGIN, panelBottom, false);
        }

        for (Slot slot : extras) {
            // The -1 offset centres the 18 px frame around the 16 px slot area.
            InventoryExpansionTheme.drawSlot(graphics, left + slot.x - 1, top + slot.y - 1);
        }
    }

    /**
     * Fills the rectangle with the theme colour and draws a 1 px black border along the top, the
     * bottom and the outer side only. The side facing the grid stays open; openToRight true
     * borders only the left edge.
     */
    private static void drawPanel(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2,
            boolean openToRight) {
        int border = 0xFF000000;
        graphics.fill(x1, y1, x2, y2, InventoryExpansionTheme.panelColor());
        graphics.fill(x1, y1, x2, y1 + 1, border);
        graphics.fill(x1, y2 - 1, x2, y2, border);
        if (openToRight) {
            graphics.fill(x1, y1, x1 + 1, y2, border);
        } else {
            graphics.fill(x2 - 1, y1, x2, y2, border);
        }
    }
}
