/*
 * Opens a 27-slot chest for a player with three bought columns and checks the resulting menu: the
 * nine extra slots come after the 36 vanilla player slots and sit beside the main grid, and a
 * backdrop renderable is drawn. It then clicks stone out of the first extra slot into the chest.
 * Finally it checks that none of it was dropped into the world.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.codex.inventoryexpansion.client.ExtraSlotsBackdrop;
import dev.codex.inventoryexpansion.mixin.client.AbstractContainerScreenAccessor;
import dev.codex.inventoryexpansion.mixin.client.ScreenAccessor;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ChestTest {
    @Test
    void chestShowsAndUsesTheExtras() {
        // Seeds the saved player data with three columns before joining, so the player starts with
        // 3 × 3 extra slots.
        ServerPlayer player = ExtraSlotsTest.joinWithColumns("Looter", 3);
        // Container slot 43 is the first extra slot, as the loop below shows by mapping menu slot
        // 63 + n to container slot 43 + n.
        player.getInventory().setItem(43, new ItemStack(Items.STONE, 12));
        SimpleContainer chest = new SimpleContainer(27);

        player.openMenu(chest, Component.translatable("container.chest"));

        AbstractContainerMenu menu = Game.MINECRAFT.player.containerMenu;
        // 27 chest slots, 36 vanilla player slots and 9 extras (three columns of three rows).
        assertEquals(27 + 36 + 9, menu.slots.size());
        Slot firstMain = menu.getSlot(27);
        // Indexed by n / 3, which is the purchase: purchase 0 sits just right of the nine 18-px
        // main slots (+162), purchase 1 sits left (-18), and purchase 2 sits further right (+180);
        // for example n = 4 gives column 1, x = firstMain.x - 18, and row 1, y = firstMain.y + 18.
        int[] columnX = {firstMain.x + 162, firstMain.x - 18, firstMain.x + 180};
        for (int n = 0; n < 9; n++) {
            Slot extra = menu.getSlot(63 + n);
            assertEquals(43 + n, extra.getContainerSlot());
            assertEquals(columnX[n / 3], extra.x);
            assertEquals(firstMain.y + n % 3 * 18, extra.y);
        }
        // The accessor exposes the screen's renderables, so the test can find the backdrop drawn
        // behind the extra slots.
        assertTrue(((ScreenAccessor) Game.MINECRAFT.gui.screen()).inventoryexpansion$getRenderables().stream()
                .anyMatch(renderable -> renderable instanceof ExtraSlotsBackdrop));

        AbstractContainerScreenAccessor screen = (AbstractContainerScreenAccessor) Game.MINECRAFT.gui.screen();
        int left = screen.inventoryexpansion$getLeftPos();
        int top = screen.inventoryexpansion$getTopPos();
        Game.frame("chest-3-columns", 0, 0);
        // Slot coordinates are relative to the screen's left and top, and + 8 aims at the middle
        // of the 16-px slot; this picks up all 12 stone.
        assertTrue(Game.click(left + menu.getSlot(63).x + 8, top + menu.getSlot(63).y + 8));
        assertEquals(12, menu.getCarried().getCount());
        // Menu slot 4 is chest slot 4, because the chest's 27 slots come first in the menu.
        assertTrue(Game.click(left + menu.getSlot(4).x + 8, top + menu.getSlot(4).y + 8));

        assertEquals(12, chest.getItem(4).getCount());
        assertTrue(player.getInventory().getItem(43).isEmpty());
        assertTrue(Game.SERVER.overworld().droppedItems().stream().noneMatch(stack -> stack.is(Items.STONE)));
    }
}
