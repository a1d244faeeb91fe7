/*
 * Holds the XP level price of each of the six column upgrades. They load from a properties file
 * whose keys are cost1 to cost6, and can be saved back to it. A separate set of prices received
 * from a server, in comma-separated form, can stand in for the local ones. costFor prefers the
 * server prices and serverCostFor reads only the local ones. Each price array is replaced as a
 * whole rather than edited in place; every array assigned here is a clone of DEFAULT_COSTS and so
 * has six entries. Parsed and set values are clamped to 0..MAX_COST.
 */
package dev.codex.inventoryexpansion;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The six per-upgrade XP prices, loaded from {@code config/inventoryexpansion.properties}.
 *
 * <p>Prices received from a server take precedence over the local ones until cleared.
 */
public final class InventoryExpansionConfig {
    /**
     * Index i is the price of upgrade i+1 and maps to the key cost(i+1).
     */
    public static final int[] DEFAULT_COSTS = {20, 30, 40, 50, 60, 70};
    public static final int MAX_COST = 9999;

    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("inventoryexpansion.properties");

    private static volatile int[] costs = DEFAULT_COSTS.clone();
    /** Server's prices while connected (client side); null = use local. */
    private static volatile int[] remoteCosts;

    private InventoryExpansionConfig() {
    }

    /** Price for the given upgrade index, preferring the server's prices when known. */
    public static int costFor(int upgradeIndex) {
        // Reading the volatile field once keeps the null check and the lookup on the same array.
        int[] source = remoteCosts != null ? remoteCosts : costs;
        return at(source, upgradeIndex);
    }

    /** This process's own prices. */
    public static int serverCostFor(int upgradeIndex) {
        return at(costs, upgradeIndex);
    }

    public static int[] localCosts() {
        // Clone so callers cannot change the live prices.
        return costs.clone();
    }

    /**
     * A missing file gives all defaults, and a missing or unparsable key keeps that key's default.
     * A read failure logs and keeps whatever was parsed, which is normally nothing. Server prices
     * are left untouched.
     */
    public static void load() {
        int[] loaded = DEFAULT_COSTS.clone();
        if (Files.isRegularFile(PATH)) {
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(PATH)) {
                properties.load(in);
                for (int i = 0; i < loaded.length; i++) {
                    loaded[i] = parse(properties.getProperty("cost" + (i + 1)), loaded[i]);
                }
            } catch (IOException e) {
                InventoryExpansionMod.LOGGER.warn(
                        "Could not read Inventory Expansion prices, using defaults", e);
            }
        }
        costs = loaded;
    }

    /** Replaces the local prices, drops any server prices and saves; keys we do not know are preserved. */
    public static void setLocalCosts(int[] newCosts) {
        // Short input keeps defaults for the rest and extra entries are ignored; for example {-5,
        // 12000} becomes {0, 9999, 40, 50, 60, 70}.
        int[] sanitized = DEFAULT_COSTS.clone();
        for (int i = 0; i < sanitized.length && i < newCosts.length; i++) {
            sanitized[i] = Math.max(0, Math.min(MAX_COST, newCosts[i]));
        }
        costs = sanitized;
        remoteCosts = null;
        save();
    }

    /** Wire format: the six prices as comma-separated integers. */
    public static String encodeLocalCosts() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < costs.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(costs[i]);
        }
        return text.toString();
    }

    /**
     * Null or empty clears the server prices so local ones apply again. Otherwise each part is
     * parsed with its default as fallback: "25,x" gives {25, 30, 40, 50, 60, 70}.
     */
    public static void applyRemote(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            remoteCosts = null;
            return;
        }
        String[] parts = encoded.split(",");
        int[] received = DEFAULT_COSTS.clone();
        for (int i = 0; i < received.length && i < parts.length; i++) {
            received[i] = parse(parts[i].trim(), received[i]);
        }
        remoteCosts = received;
    }

    /**
     * Values are trimmed and clamped, so "12000" gives 9999, "-3" gives 0 and "abc" gives
     * fallback; the fallback itself is returned unclamped.
     */
    public static int parse(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Math.max(0, Math.min(MAX_COST, Integer.parseInt(text.trim())));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int at(int[] source, int index) {
        // An out-of-range upgrade index is clamped rather than thrown: 6 reads the last price and
        // -1 reads the first.
        int clamped = Math.max(0, Math.min(source.length - 1, index));
        return source[clamped];
    }

    /** Keeps unrelated keys when saving price edits. */
    private static void save() {
        Properties properties = new Properties();
        try {
            // The existing file is reloaded first so keys other than cost1..cost6 survive the
            // rewrite. A failure while reading it skips the write entirely.
            if (Files.isRegularFile(PATH)) {
                try (InputStream in = Files.newInputStream(PATH)) {
                    properties.load(in);
                }
            }
            for (int i = 0; i < costs.length; i++) {
                properties.setProperty("cost" + (i + 1), Integer.toString(costs[i]));
            }
            Files.createDirectories(PATH.getParent());
            try (OutputStream out = Files.newOutputStream(PATH)) {
                properties.store(out, "Inventory Expansion settings (cost1..cost6 = levels per upgrade)");
            }
        } catch (IOException e) {
            InventoryExpansionMod.LOGGER.warn("Could not save Inventory Expansion prices", e);
        }
    }
}
