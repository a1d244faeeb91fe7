/*
 * Checks two things: a player's saved column count and the server's prices reach the client on
 * join, and prices read from the local properties file are clamped and defaulted per entry.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class JoinTest {
    @Test
    void savedColumnsReachTheClientOnJoin() {
        ValueOutput saved = new ValueOutput();
        saved.putInt("InventoryExpansionColumns", 2);
        Game.SERVER.playerData().put("Joiner", saved);
        // Sets the client's costs to 1 before joining; after the join, costFor must report 20, 30,
        // …, 70 (20 + 10 i) instead.
        InventoryExpansionConfig.applyRemote("1,1,1,1,1,1");

        Game.join("Joiner");

        assertEquals(2, Game.columns(Game.MINECRAFT.player));
        // 46 menu slots plus 2 columns × 3.
        assertEquals(52, Game.MINECRAFT.player.inventoryMenu.slots.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(20 + i * 10, InventoryExpansionConfig.costFor(i));
        }
    }

    @Test
    void badAndTooHighPricesLoadAsDefaultAndMaximum() throws IOException {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("inventoryexpansion.properties");
        Files.createDirectories(file.getParent());
        // cost1 does not parse and falls back to its default of 20. cost2 is above the maximum and
        // becomes 9999. cost3 is kept as 7, and cost4 to cost6 are absent, so they keep their
        // defaults of 50, 60 and 70.
        Files.writeString(file, "cost1=abc\ncost2=12000\ncost3=7\n");
        try {
            InventoryExpansionConfig.load();
            assertArrayEquals(new int[] {20, 9999, 7, 50, 60, 70}, InventoryExpansionConfig.localCosts());
        } finally {
            // Deletes the file and reloads so later tests see the default prices again.
            Files.delete(file);
            InventoryExpansionConfig.load();
        }
    }
}
