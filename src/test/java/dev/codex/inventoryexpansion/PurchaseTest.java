/*
 * Drives column purchases through the on-screen plus buttons in the survival and creative
 * inventories. The tests check columns, experience levels and the screen geometry that moves with
 * each purchase. The plus is located with the same layout functions that place the extra slots, at
 * the middle slot of the next column. A direct unlock packet sent while a chest is open must
 * change nothing.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.codex.inventoryexpansion.client.PurchaseButton;
import dev.codex.inventoryexpansion.mixin.client.AbstractContainerScreenAccessor;
import dev.codex.inventoryexpansion.mixin.client.ScreenAccessor;
import dev.codex.inventoryexpansion.network.UnlockColumnPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class PurchaseTest {
    private static AbstractContainerScreenAccessor screen() {
        return (AbstractContainerScreenAccessor) Game.MINECRAFT.gui.screen();
    }

    /** Clicks the middle of the + of the survival inventory, where the next column's middle slot goes. */
    private static boolean clickPlus(int columns) {
        return Game.click(plusX(columns), screen().inventoryexpansion$getTopPos() + InventoryExpansionLayout.slotY(4) + 8);
    }

    /**
     * slotX for slot index columns × 3 is where the next column's first slot would go, and + 8 is
     * its middle.
     */
    private static int plusX(int columns) {
        return screen().inventoryexpansion$getLeftPos() + InventoryExpansionLayout.slotX(columns, columns * 3) + 8;
    }

    private static boolean hasPlus() {
        return ((ScreenAccessor) Game.MINECRAFT.gui.screen()).inventoryexpansion$getRenderables().stream()
                .anyMatch(widget -> widget instanceof PurchaseButton button && button.visible);
    }

    @Test
    void survivalPlayerBuysWithLevelsUntilShort() {
        ServerPlayer player = Game.join("Buyer");
        // 25 levels pay for the first column at 20, leaving 5, which is less than the second
        // column's 30.
        player.giveExperienceLevels(25);
        Game.MINECRAFT.gui.setScreen(new InventoryScreen(Game.MINECRAFT.player));

        assertTrue(clickPlus(0));

        assertEquals(1, Game.columns(player));
        assertEquals(5, player.experienceLevel);
        // 176 plus one 18-px column.
        assertEquals(194, screen().inventoryexpansion$getImageWidth());

        assertTrue(clickPlus(1));

        // The second click is still handled, but the server keeps one column and five levels.
        assertEquals(1, Game.columns(player));
        assertEquals(5, player.experienceLevel);
    }

    @Test
    void creativePlayerBuysAllSixFree() {
        ServerPlayer player = Game.join("Builder");
        player.setGameMode(GameType.CREATIVE);
        Game.MINECRAFT.gui.setScreen(new InventoryScreen(Game.MINECRAFT.player));

        for (int columns = 0; columns < 6; columns++) {
            assertTrue(hasPlus());
            if (columns == 3) {
                // Saves a frame with three columns bought, with the mouse over the next plus.
                Game.frame("survival-3-columns", plusX(3), screen().inventoryexpansion$getTopPos() + 110);
            }
            clickPlus(columns);
        }

        assertEquals(6, Game.columns(player));
        // Creative purchases take no levels.
        assertEquals(0, player.experienceLevel);
        // 176 + 108 = 284 px.
        assertEquals(176 + 6 * 18, screen().inventoryexpansion$getImageWidth());
        assertFalse(hasPlus());
        // Three of the six columns are on the left: the vanilla part, its labels and the recipe book move 54 px.
        assertEquals(97 + 54, screen().inventoryexpansion$getTitleLabelX());
        assertEquals(screen().inventoryexpansion$getLeftPos() + 104 + 54,
                ((InventoryScreen) Game.MINECRAFT.gui.screen()).getRecipeBookButton().getX());
    }

    @Test
    void serverRefusesWhileAnotherMenuIsOpen() {
        ServerPlayer player = Game.join("Busy");
        player.giveExperienceLevels(30);
        player.openMenu(new SimpleContainer(27), Component.literal("Chest"));

        // The unlock packet arrives while the chest menu is open and must leave both columns and
        // levels unchanged.
        ClientPlayNetworking.send(new UnlockColumnPayload());

        assertEquals(0, Game.columns(player));
        assertEquals(30, player.experienceLevel);
    }

    @Test
    void creativeTabBuysAndPlacesTheExtraSlots() {
        ServerPlayer player = Game.join("TabBuyer");
        player.setGameMode(GameType.CREATIVE);
        Game.MINECRAFT.gui.setScreen(new CreativeModeInventoryScreen(Game.MINECRAFT.player, FeatureFlagSet.of(), false));
        int left = screen().inventoryexpansion$getLeftPos();
        int top = screen().inventoryexpansion$getTopPos();
        // Clicks in the tab row one tab width plus 14 px from the left, after which the plus must
        // be shown.
        Game.click(left + CreativeModeInventoryScreen.TAB_WIDTH + 1 + 13, top - 14);
        assertTrue(hasPlus());

        // In the creative tab, the first column sits at x 171 with rows at y 54, 72 and 90, so
        // this targets its middle row.
        assertTrue(Game.click(left + 171 + 8, top + 72 + 8));

        assertEquals(1, Game.columns(player));
        var slots = ((CreativeModeInventoryScreen) Game.MINECRAFT.gui.screen()).getMenu().slots;
        for (int row = 0; row < 3; row++) {
            Slot slot = slots.get(46 + row);
            assertEquals(171, slot.x);
            assertEquals(54 + row * 18, slot.y);
        }
        // Purchase 1 goes left at x -9, then purchase 2 goes right at 171 + 18.
        assertTrue(Game.click(left - 9 + 8, top + 72 + 8));
        assertTrue(Game.click(left + 171 + 18 + 8, top + 72 + 8));
        assertEquals(3, Game.columns(player));
        Game.frame("creative-tab-3-columns", left - 9 - 18 + 8, top + 72 + 8);
    }
}
