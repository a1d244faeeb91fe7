/*
 * Unit-checks the layout rules directly, without opening screens: which purchase each displayed
 * column shows, the x position of a slot, and the order of main-zone menu slots. It also checks
 * when quick moves keep vanilla targets and how many extra columns a menu size implies. The last
 * test lowers a live player's column count and checks that rebuilding the menu repositions the
 * remaining slots.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class LayoutRulesTest {
    @Test
    void evenPurchasesGoRightAndOddOnesLeftInDisplayOrder() {
        // Five columns: purchases 3 and 1 on the left (outermost first), 0, 2 and 4 on the right.
        int[] displayed = new int[5];
        for (int display = 0; display < 5; display++) {
            displayed[display] = InventoryExpansionLayout.purchaseColumnInDisplayOrder(5, display);
        }
        assertArrayEquals(new int[] {3, 1, 0, 2, 4}, displayed);
        // Slot 9 belongs to purchase 3, two columns left of the vanilla part. The vanilla part is
        // shifted 36 px by two left columns and starts at 36 + 8 = 44, so this slot lands at 44 -
        // 36 = 8.
        assertEquals(36 + 8 - 2 * 18, InventoryExpansionLayout.slotX(5, 3 * 3));
        // Purchase 4 is the third right column: 44 + 162 = 206 for purchase 0, then 224, then 242.
        assertEquals(36 + 8 + 162 + 36, InventoryExpansionLayout.slotX(5, 4 * 3));

        // The first main row in menu slots: left columns, the vanilla row, right columns.
        int[] firstRow = Arrays.copyOf(ExpandedSlotOrder.mainZoneMenuSlots(5), 14);
        // Each extra's menu slot is 46 + purchase × 3 + row, so row 0 reads purchases 3 and 1 (55,
        // 49), then vanilla 9 to 17, then purchases 0, 2 and 4 (46, 52, 58).
        assertArrayEquals(new int[] {55, 49, 9, 10, 11, 12, 13, 14, 15, 16, 17, 46, 52, 58}, firstRow);
    }

    @Test
    void quickMoveTargetsKeepVanillaMovesForZeroColumnsAndMainToHotbar() {
        // Null means the vanilla move is kept, and it is kept with zero columns.
        assertNull(ExpandedSlotOrder.redirectTargets(36, 9, 36, false, 0));
        // A main-grid slot (9) with two columns also keeps its vanilla move.
        assertNull(ExpandedSlotOrder.redirectTargets(9, 36, 45, false, 2));
        // From extra slot 47, the targets are the hotbar slots 36 to 44.
        assertArrayEquals(new int[] {36, 37, 38, 39, 40, 41, 42, 43, 44},
                ExpandedSlotOrder.redirectTargets(47, 9, 45, false, 2));
        int[] fromResult = ExpandedSlotOrder.redirectTargets(0, 9, 45, true, 2);
        // For slot 0 with the true flag, the targets start at 44 and end at 49.
        assertEquals(44, fromResult[0]);
        assertEquals(49, fromResult[fromResult.length - 1]);
        // 46 + 18 + 1 = 65 slots count as six columns; the one slot beyond six full columns adds
        // none.
        assertEquals(6, ExpandedMenuMoves.extraColumns(46 + 6 * 3 + 1));
    }

    @Test
    void narrowedMenuMovesItsRemainingExtrasWithTheVanillaSlots() {
        // Four columns (two left) narrowed to three (one left): the vanilla part moves back 18 px.
        ServerPlayer player = ExtraSlotsTest.joinWithColumns("Narrower", 4);
        ((ExpandedPlayerData) player).inventoryexpansion$setColumns(3);
        // Rebuilding the menu after the count drops from 4 to 3 must keep only the nine slots of
        // the remaining columns.
        InventoryExpansionMod.ensureMenu(player.inventoryMenu, player);

        var slots = player.inventoryMenu.slots;
        assertEquals(46 + 9, slots.size());
        // With one left column instead of two, the vanilla part starts at 8 + 18.
        assertEquals(8 + 18, slots.get(9).x);
        int[] columnX = new int[3];
        for (int column = 0; column < 3; column++) {
            columnX[column] = slots.get(46 + column * 3).x;
        }
        // Purchase 0 sits right of the vanilla row at 188, purchase 1 on the left at 8, and
        // purchase 2 right again at 206.
        assertArrayEquals(new int[] {18 + 8 + 162, 8, 18 + 8 + 162 + 18}, columnX);
    }
}
