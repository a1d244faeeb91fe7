package dev.codex.inventoryexpansion;

/**
 * Geometry of the wide player menu.
 *
 * <p>Bought columns are split between two side panels around the vanilla
 * inventory: even purchase indices go to the right, odd ones to the left, so
 * an odd column count puts the extra column on the right.
 */
public final class InventoryExpansionLayout {
    public static final int MAX_COLUMNS = 6;
    public static final int SLOTS_PER_COLUMN = 3;
    public static final int SLOT_SPACING = 18;
    /** Empty background space between the vanilla inventory and every side panel. */
    public static final int PANEL_SLOT_MARGIN = 1;
    /** Extra space kept on the left panel. */
    public static final int PANEL_LEFT_EXTRA_MARGIN = 1;
    /** Extra space kept on the right panel. */
    public static final int PANEL_RIGHT_EXTRA_MARGIN = 1;
    /** Overlap where panel textures meet. */
    public static final int PANEL_SEAM_OVERLAP = 2;
    public static final int BASE_IMAGE_WIDTH = 176;
    public static final int BASE_IMAGE_HEIGHT = 166;
    /** Index of the first extra slot inside the container. */
    public static final int EXPANSION_SLOT_START = 43;

    private InventoryExpansionLayout() {
    }

    public static int costFor(int upgradeIndex) {
        return InventoryExpansionConfig.costFor(upgradeIndex);
    }

    /** Number of unlocked columns shown on the left. */
    public static int leftColumns(int unlockedColumns) {
        return unlockedColumns / 2;
    }

    /** Number of unlocked columns shown on the right. */
    public static int rightColumns(int unlockedColumns) {
        return (unlockedColumns + 1) / 2;
    }

    /** Maps a display column (left to right, vanilla inventory excluded) to its purchase index. */
    public static int purchaseColumnInDisplayOrder(int unlockedColumns, int displayColumn) {
        int left = leftColumns(unlockedColumns);
        if (displayColumn < left) {
            int mirrored = unlockedColumns - 1 - (unlockedColumns & 1);
            return mirrored - displayColumn * 2;
        }
        return (displayColumn - left) * 2;
    }

    public static int slotX(int unlockedColumns, int slot) {
        int leftWidth = leftColumns(unlockedColumns) * SLOT_SPACING;
        int purchaseColumn = slot / SLOTS_PER_COLUMN;
        if ((purchaseColumn & 1) == 0) {
            int rightOrdinal = purchaseColumn / 2;
            return leftWidth + 8 + 9 * SLOT_SPACING + rightOrdinal * SLOT_SPACING;
        }
        int leftOrdinal = purchaseColumn / 2;
        return leftWidth + 8 - (leftOrdinal + 1) * SLOT_SPACING;
    }

    public static int slotY(int slot) {
        return 84 + (slot % SLOTS_PER_COLUMN) * SLOT_SPACING;
    }
}
