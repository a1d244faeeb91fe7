/*
 * Checks that the extra slots act like normal inventory slots in several paths: picking up items,
 * creative pick-block, shift-clicks in the survival screen, and ingredient and pick lookups. Each
 * test joins through joinWithColumns, fills or seeds container slots, then asserts where stacks
 * end up by container index. The assertions encode display order: rows are filled top to bottom,
 * and within a row left columns come before the vanilla row and right columns after it.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.codex.inventoryexpansion.mixin.client.AbstractContainerScreenAccessor;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class ExtraSlotsTest {
    /**
     * Stores the column count under the key InventoryExpansionColumns in the server's saved data
     * for this name, so the join loads it. Other test classes use this to start with bought
     * columns.
     */
    static ServerPlayer joinWithColumns(String name, int columns) {
        ValueOutput saved = new ValueOutput();
        saved.putInt("InventoryExpansionColumns", columns);
        Game.SERVER.playerData().put(name, saved);
        return Game.join(name);
    }

    /**
     * Fills container slots from inclusive to exclusive with full stacks. Filling 0 to 36 leaves
     * only the extra slots free.
     */
    private static void fill(Inventory inventory, int from, int to, Item item) {
        for (int slot = from; slot < to; slot++) {
            inventory.setItem(slot, new ItemStack(item, item.getDefaultMaxStackSize()));
        }
    }

    private static void shiftClick(int menuSlot) {
        AbstractContainerScreenAccessor screen = (AbstractContainerScreenAccessor) Game.MINECRAFT.gui.screen();
        Slot slot = Game.MINECRAFT.player.inventoryMenu.getSlot(menuSlot);
        // Shift is released in the finally block so a failed click cannot leave it held for later
        // tests.
        Game.MINECRAFT.getWindow().shiftDown = true;
        try {
            assertTrue(Game.click(screen.inventoryexpansion$getLeftPos() + slot.x + 8,
                    screen.inventoryexpansion$getTopPos() + slot.y + 8));
        } finally {
            Game.MINECRAFT.getWindow().shiftDown = false;
        }
    }

    @Test
    void pickedUpItemsFillTheExtrasInDisplayOrder() {
        Inventory inventory = joinWithColumns("Picker", 2).getInventory();
        fill(inventory, 0, 36, Items.DIRT);

        // 192 stone are three full stacks, and they can only go into extras because slots 0 to 35
        // are full.
        assertTrue(inventory.add(new ItemStack(Items.STONE, 64 * 3)));

        // Row 0: the left column (purchase 1, container 46), the vanilla row, the right column (purchase 0, 43).
        assertEquals(64, inventory.getItem(46).getCount());
        assertEquals(64, inventory.getItem(43).getCount());
        // The third stack goes to 47, the left column's row 1 slot, before 44 on the right of that
        // row.
        assertEquals(64, inventory.getItem(47).getCount());
        assertTrue(inventory.getItem(44).isEmpty());

        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.setDamageValue(10);
        // The damaged sword then takes 44, the next free slot in display order.
        assertTrue(inventory.add(sword));
        assertTrue(inventory.getItem(44).is(Items.DIAMOND_SWORD));
        // 43 base container slots plus two columns of three.
        assertEquals(43 + 6, inventory.getContainerSize());
    }

    @Test
    void creativePickPushesTheHeldItemIntoAFreeExtra() {
        ServerPlayer player = joinWithColumns("Middle", 1);
        player.setGameMode(GameType.CREATIVE);
        fill(player.getInventory(), 0, 36, Items.DIRT);

        // The hotbar is full of dirt, so the picked pearl takes the selected slot and the held
        // dirt is pushed into 43, the only column's first slot.
        player.connection.handlePickItem(new ItemStack(Items.ENDER_PEARL));

        assertTrue(player.getInventory().getItem(player.getInventory().getSelectedSlot()).is(Items.ENDER_PEARL));
        assertTrue(player.getInventory().getItem(43).is(Items.DIRT));
    }

    @Test
    void shiftClicksMoveBetweenHotbarAndExtras() {
        Inventory inventory = joinWithColumns("Shifter", 2).getInventory();
        inventory.setItem(0, new ItemStack(Items.STONE, 10));
        inventory.setItem(44, new ItemStack(Items.STONE, 30));
        Game.MINECRAFT.gui.setScreen(new InventoryScreen(Game.MINECRAFT.player));

        // The ten stone from hotbar slot 0 merge into the 30 already in container 44, giving 40,
        // rather than taking the empty 46.
        shiftClick(36);

        assertTrue(inventory.getItem(0).isEmpty());
        assertEquals(40, inventory.getItem(44).getCount());
        assertTrue(inventory.getItem(46).isEmpty());

        // Menu slot 47 is container 44 with two columns, and shift-clicking it moves the 40 back
        // to hotbar slot 0.
        shiftClick(47);

        assertEquals(40, inventory.getItem(0).getCount());
        assertTrue(inventory.getItem(44).isEmpty());
        assertEquals(40, Game.MINECRAFT.player.getInventory().getItem(0).getCount());
    }

    @Test
    void lookUpsFindItemsHeldOnlyInExtras() {
        ServerPlayer player = joinWithColumns("Looker", 1);
        Inventory inventory = player.getInventory();
        inventory.setItem(1, new ItemStack(Items.DIRT));
        inventory.setItem(44, new ItemStack(Items.ENDER_PEARL, 3));
        inventory.setItem(45, new ItemStack(Items.OAK_PLANKS, 4));

        // The planks exist only in extra slot 45, and the lookup must still return that index.
        assertEquals(45, inventory.findSlotMatchingCraftingIngredient(Items.OAK_PLANKS.builtInRegistryHolder(),
                ItemStack.EMPTY));
        // Pick-block finds the three pearls held only in extra slot 44 and moves them into the
        // selected slot.
        player.connection.handlePickItem(new ItemStack(Items.ENDER_PEARL));

        assertEquals(3, inventory.getItem(inventory.getSelectedSlot()).getCount());
        assertTrue(inventory.getItem(44).isEmpty());
    }
}
