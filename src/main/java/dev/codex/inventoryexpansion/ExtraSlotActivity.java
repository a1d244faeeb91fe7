package dev.codex.inventoryexpansion;

/**
 * Remembers when the local client last changed each extra slot, so server
 * copies arriving within a short window afterwards can be recognised.
 */
public final class ExtraSlotActivity {
    private static final long ECHO_WINDOW_NANOS = 600_000_000L;
    private static final long[] LAST_LOCAL_CHANGE =
            new long[InventoryExpansionLayout.MAX_COLUMNS * InventoryExpansionLayout.SLOTS_PER_COLUMN];
    /** True while applying authoritative server data. */
    public static volatile boolean serverApplying;

    private ExtraSlotActivity() {
    }

    public static void markLocalChange(int extraIndex) {
        if (extraIndex >= 0 && extraIndex < LAST_LOCAL_CHANGE.length) {
            LAST_LOCAL_CHANGE[extraIndex] = System.nanoTime();
        }
    }

    public static boolean recentLocalChange(int extraIndex) {
        if (extraIndex < 0 || extraIndex >= LAST_LOCAL_CHANGE.length
                || LAST_LOCAL_CHANGE[extraIndex] == 0L) {
            return false;
        }
        return System.nanoTime() - LAST_LOCAL_CHANGE[extraIndex] < ECHO_WINDOW_NANOS;
    }
}
