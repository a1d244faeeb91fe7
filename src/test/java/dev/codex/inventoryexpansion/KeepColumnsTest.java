/*
 * Checks that bought columns and their items survive a rejoin and a respawn with true, both on the
 * server player and in the client's menu. A death, by contrast, must drop the items held in the
 * extras while the column count itself is kept.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class KeepColumnsTest {
    @Test
    void extrasSurviveRejoinAndLeavingTheEnd() {
        ServerPlayer player = ExtraSlotsTest.joinWithColumns("Keeper", 3);
        player.getInventory().setItem(43, new ItemStack(Items.STONE, 5));
        // 51 is the last extra slot with three columns (43 + 9 - 1).
        player.getInventory().setItem(51, new ItemStack(Items.DIAMOND_SWORD));

        // Joining under the same name reloads the saved data, returning a new server player.
        player = Game.join("Keeper");

        assertEquals(3, Game.columns(player));
        assertEquals(5, player.getInventory().getItem(43).getCount());
        assertEquals(Items.DIAMOND_SWORD, player.getInventory().getItem(51).getItem());

        // Respawning returns a new player object, which must still hold the columns and the stone
        // in 43.
        player = Game.SERVER.respawn(player, true);

        assertEquals(3, Game.columns(player));
        assertEquals(5, player.getInventory().getItem(43).getCount());
        assertEquals(3, Game.columns(Game.MINECRAFT.player));
        // 46 menu slots plus 9 extras.
        assertEquals(55, Game.MINECRAFT.player.inventoryMenu.slots.size());
        assertEquals(Items.DIAMOND_SWORD, Game.MINECRAFT.player.getInventory().getItem(51).getItem());
    }

    @Test
    void extrasDropOnDeath() {
        ServerPlayer player = ExtraSlotsTest.joinWithColumns("Mortal", 2);
        ItemStack kept = new ItemStack(Items.ENDER_PEARL, 7);
        player.getInventory().setItem(48, kept);

        // The pearls in extra slot 48 must end up in the world's dropped items and leave the slot
        // empty.
        player.die();

        assertTrue(Game.SERVER.overworld().droppedItems().contains(kept));
        assertTrue(player.getInventory().getItem(48).isEmpty());
        // The player respawns with both columns still bought but slot 48 still empty.
        player = Game.SERVER.respawn(player, false);
        assertEquals(2, Game.columns(player));
        assertTrue(player.getInventory().getItem(48).isEmpty());
    }
}
