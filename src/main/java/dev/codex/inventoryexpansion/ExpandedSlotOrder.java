package dev.codex.inventoryexpansion;

/**
 * Container-slot and menu-slot ordering for an inventory with up to six extra columns.
 *
 * <p>Container indices:
 * <pre>
 *   [0..8]    hotbar
 *   [9..35]   vanilla main 3x9
 *   [40]      offhand
 *   [43..60]  extra slots, index = purchaseColumn*3 + row
 * </pre>
 *
 * The main zone is walked row by row: left extra columns, the vanilla row,
 * then the right extra columns, each in display order.
 */
public final class ExpandedSlotOrder {
    public static final int HOTBAR_SIZE = 9;
    public static final int VANILLA_STORAGE_SIZE = 36;
    /** Container index of the offhand ({@code Inventory.SLOT_OFFHAND}). */
    public static final int OFFHAND_CONTAINER_SLOT = 40;
    /** Container index of the first extra slot. */
    public static final int EXTRA_CONTAINER_START = 43;
    /** Menu index of the first extra slot. */
    public static final int EXTRA_MENU_START = 46;
    /** Menu indices 9..35: vanilla player-menu main zone. */
    public static final int MENU_MAIN_START = 9;
    public static final int MENU_HOTBAR_START = 36;
    public static final int MENU_HOTBAR_END = MENU_HOTBAR_START + HOTBAR_SIZE;

    private static final int MAX = InventoryExpansionLayout.MAX_COLUMNS;
    private static final int ROWS = InventoryExpansionLayout.SLOTS_PER_COLUMN;

    /** Cached for every column count 0..MAX. */
    private static final int[][] STORAGE_CONTAINER = new int[MAX + 1][];
    private static final int[][] MAIN_ZONE_MENU = new int[MAX + 1][];
    private static final int[][] MAIN_ZONE_THEN_HOTBAR_MENU = new int[MAX + 1][];
    private static final int[][] MAIN_ZONE_THEN_HOTBAR_MENU_REVERSED = new int[MAX + 1][];
    private static final int[] HOTBAR_MENU = range(MENU_HOTBAR_START, MENU_HOTBAR_END);

    static {
        for (int c = 0; c <= MAX; c++) {
            int[] main = mainZoneContainer(c);
            int[] mainMenu = new int[main.length];
            for (int i = 0; i < main.length; i++) {
                mainMenu[i] = toMenuSlot(main[i]);
            }
            MAIN_ZONE_MENU[c] = mainMenu;
            MAIN_ZONE_THEN_HOTBAR_MENU[c] = concat(mainMenu, HOTBAR_MENU);
            MAIN_ZONE_THEN_HOTBAR_MENU_REVERSED[c] = reversed(MAIN_ZONE_THEN_HOTBAR_MENU[c]);
            STORAGE_CONTAINER[c] = concat(range(0, HOTBAR_SIZE), main);
        }
    }

    private ExpandedSlotOrder() {
    }

    public static int clampColumns(int columns) {
        return Math.max(0, Math.min(MAX, columns));
    }

    public static boolean isExtraContainerSlot(int containerSlot) {
        return containerSlot >= EXTRA_CONTAINER_START
                && containerSlot < EXTRA_CONTAINER_START + MAX * ROWS;
    }

    public static boolean isExtraContainerSlot(int columns, int containerSlot) {
        return containerSlot >= EXTRA_CONTAINER_START
                && containerSlot < EXTRA_CONTAINER_START + clampColumns(columns) * ROWS;
    }

    /** Container slot -> player-menu slot, or -1 for slots outside hotbar, main and extras. */
    public static int toMenuSlot(int containerSlot) {
        if (containerSlot >= 0 && containerSlot < HOTBAR_SIZE) {
            return MENU_HOTBAR_START + containerSlot;
        }
        if (containerSlot >= MENU_MAIN_START && containerSlot < VANILLA_STORAGE_SIZE) {
            return containerSlot;
        }
        if (isExtraContainerSlot(containerSlot)) {
            return EXTRA_MENU_START + (containerSlot - EXTRA_CONTAINER_START);
        }
        return -1;
    }

    /** Container slots of every usable slot: hotbar, then the main rows with extras in display order. */
    public static int[] storageContainerSlots(int columns) {
        return STORAGE_CONTAINER[clampColumns(columns)];
    }

    /** Menu slots of the main zone including extras, row by row in display order (cached). */
    public static int[] mainZoneMenuSlots(int columns) {
        return MAIN_ZONE_MENU[clampColumns(columns)];
    }

    /** Vanilla quick-move targets that also know the new panel, in the same display order. */
    public static int[] quickMoveTargets(int sourceMenuSlot, int columns) {
        int c = clampColumns(columns);
        if (sourceMenuSlot >= EXTRA_MENU_START) {
            return HOTBAR_MENU;
        }
        if (sourceMenuSlot >= MENU_HOTBAR_START && sourceMenuSlot < MENU_HOTBAR_END) {
            return MAIN_ZONE_MENU[c];
        }
        if (sourceMenuSlot >= MENU_MAIN_START && sourceMenuSlot < MENU_HOTBAR_START) {
            return null;
        }
        return MAIN_ZONE_THEN_HOTBAR_MENU[c];
    }

    /** Targets for the default {@code moveItemStackTo(stack, start, end, reverse)} calls. */
    public static int[] redirectTargets(int sourceMenuSlot, int start, int end, boolean reverse, int columns) {
        int c = clampColumns(columns);
        if (c == 0) {
            return null;
        }
        if (start == MENU_MAIN_START && end == MENU_HOTBAR_START && !reverse) {
            return MAIN_ZONE_MENU[c];
        }
        if (start == MENU_MAIN_START && end == MENU_HOTBAR_END) {
            if (reverse) {
                return MAIN_ZONE_THEN_HOTBAR_MENU_REVERSED[c];
            }
            return sourceMenuSlot >= EXTRA_MENU_START ? HOTBAR_MENU : MAIN_ZONE_THEN_HOTBAR_MENU[c];
        }
        return null;
    }

    private static int[] mainZoneContainer(int columns) {
        int left = InventoryExpansionLayout.leftColumns(columns);
        int[] out = new int[VANILLA_STORAGE_SIZE - HOTBAR_SIZE + columns * ROWS];
        int p = 0;
        for (int row = 0; row < ROWS; row++) {
            for (int display = 0; display < left; display++) {
                out[p++] = EXTRA_CONTAINER_START + extraIndex(columns, display, row);
            }
            for (int col = 0; col < 9; col++) {
                out[p++] = HOTBAR_SIZE + row * 9 + col;
            }
            for (int display = left; display < columns; display++) {
                out[p++] = EXTRA_CONTAINER_START + extraIndex(columns, display, row);
            }
        }
        return out;
    }

    private static int extraIndex(int columns, int display, int row) {
        return InventoryExpansionLayout.purchaseColumnInDisplayOrder(columns, display) * ROWS + row;
    }

    private static int[] range(int start, int end) {
        int[] out = new int[end - start];
        for (int i = 0; i < out.length; i++) {
            out[i] = start + i;
        }
        return out;
    }

    private static int[] concat(int[] a, int[] b) {
        int[] out = new int[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static int[] reversed(int[] a) {
        int[] out = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = a[a.length - 1 - i];
        }
        return out;
    }
}
