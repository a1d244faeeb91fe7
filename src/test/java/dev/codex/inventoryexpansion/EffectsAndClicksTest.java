/*
 * Covers three client behaviours, each through a freshly joined player with saved columns. Effect
 * icons are found in a rendered frame by their placeholder colour and compared with the screen's
 * position. Clicks in the creative inventory tab are checked for moves, pick-ups and for a client
 * stack that survives a later server update. A duplication check on stderr is expected to stay
 * silent for honest clicks and to report a rise in an item's total when a slot hands out copies.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.codex.inventoryexpansion.mixin.client.AbstractContainerScreenAccessor;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class EffectsAndClicksTest {
    /**
     * Effects are added in this order, so speed is the oldest and night vision the newest.
     */
    private static final List<Holder<MobEffect>> OLDEST_FIRST =
            List.of(MobEffects.SPEED, MobEffects.REGENERATION, MobEffects.NIGHT_VISION);

    private static AbstractContainerScreenAccessor screen() {
        return (AbstractContainerScreenAccessor) Game.MINECRAFT.gui.screen();
    }

    /** The top-left pixel of an effect's icon in the frame, or null. */
    private static Point icon(BufferedImage image, Holder<MobEffect> effect) {
        // Each sprite is drawn as a flat placeholder colour derived from its name. Scanning row by
        // row therefore returns the topmost, then leftmost, pixel of that colour.
        int color = GuiGraphicsExtractor.placeholderColor(Hud.getMobEffectSprite(effect).toString());
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == color) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    private static BufferedImage inventoryWithEffects(String name, int columns) {
        ServerPlayer player = ExtraSlotsTest.joinWithColumns(name, columns);
        for (Holder<MobEffect> effect : OLDEST_FIRST) {
            // Each effect lasts 1200 ticks at amplifier 0, and a client tick runs after each one
            // before the next is added.
            player.addEffect(new MobEffectInstance(effect, 1200, 0, false));
            Game.MINECRAFT.tick();
        }
        Game.MINECRAFT.gui.setScreen(new InventoryScreen(Game.MINECRAFT.player));
        return Game.frame("effects-" + columns + "-columns", 0, 0).image();
    }

    @Test
    void effectTilesSitBesideTheWideInventoryNewestFirst() {
        BufferedImage image = inventoryWithEffects("Brewer", 1);
        // The vanilla inventory is 176 px wide, so this is its right edge on screen.
        int vanillaRight = screen().inventoryexpansion$getLeftPos() + 176;
        Point newest = icon(image, MobEffects.NIGHT_VISION);
        Point middle = icon(image, MobEffects.REGENERATION);
        Point oldest = icon(image, MobEffects.SPEED);

        // With one column, the tiles start right of the vanilla edge. The newest is on top and the
        // middle one below it in the same column, and the oldest begins a second column further
        // right on the newest's row.
        assertTrue(newest.x > vanillaRight);
        assertEquals(newest.x, middle.x);
        assertTrue(middle.y > newest.y);
        assertTrue(oldest.x > newest.x);
        assertEquals(newest.y, oldest.y);

        BufferedImage vanilla = inventoryWithEffects("Drinker", 0);
        Point speed = icon(vanilla, MobEffects.SPEED);
        Point nightVision = icon(vanilla, MobEffects.NIGHT_VISION);
        // With no columns, the vanilla layout keeps one column. Speed and night vision are 66 px
        // apart there, two steps of 33 px with regeneration between them.
        assertEquals(speed.x, nightVision.x);
        assertEquals(66, Math.abs(speed.y - nightVision.y));
    }

    /**
     * Holds shift only for this click, then releases it so later clicks are plain.
     */
    private static void clickCreative(Slot slot, boolean shift) {
        Game.MINECRAFT.getWindow().shiftDown = shift;
        Game.click(screen().inventoryexpansion$getLeftPos() + slot.x + 8,
                screen().inventoryexpansion$getTopPos() + slot.y + 8);
        Game.MINECRAFT.getWindow().shiftDown = false;
    }

    @Test
    void creativeTabMovesPicksUpAndIgnoresItsOwnEcho() throws InterruptedException {
        Thread.sleep(600); // lets the echo window of earlier tests' client-side changes pass
        ServerPlayer player = ExtraSlotsTest.joinWithColumns("Creator", 2);
        player.setGameMode(GameType.CREATIVE);
        player.getInventory().setItem(0, new ItemStack(Items.STONE, 10));
        // The server tick sends the stone to the client before the creative screen opens, as the
        // slot 43 update later relies on too.
        Game.SERVER.tick();
        CreativeModeInventoryScreen creative =
                new CreativeModeInventoryScreen(Game.MINECRAFT.player, FeatureFlagSet.of(), false);
        Game.MINECRAFT.gui.setScreen(creative);
        // Clicks into the tab row just above the screen; the next assertion confirms this opens
        // the inventory tab.
        Game.click(screen().inventoryexpansion$getLeftPos() + 40, screen().inventoryexpansion$getTopPos() - 14);
        assertTrue(creative.isInventoryOpen());
        Inventory client = Game.MINECRAFT.player.getInventory();

        // Menu slot 36 shows hotbar slot 0, so shift-clicking it moves the ten stone out of
        // container slot 0.
        clickCreative(creative.getMenu().getSlot(36), true);

        // Two columns: the first free main slot in display order is the left column's (container 46).
        assertEquals(10, player.getInventory().getItem(46).getCount());
        assertTrue(player.getInventory().getItem(0).isEmpty());

        // With two columns, menu slots 46 to 48 show purchase 0 (containers 43 to 45) and 49 to 51
        // show purchase 1, so menu slot 49 is container slot 46.
        Slot extra = creative.getMenu().getSlot(49);
        clickCreative(extra, false);
        // The ten stone are now carried on the client, not left in the slot or dropped.
        assertEquals(10, Game.MINECRAFT.player.inventoryMenu.getCarried().getCount());
        assertTrue(client.getItem(46).isEmpty());
        assertFalse(Game.SERVER.overworld().droppedItems().stream().anyMatch(stack -> stack.getCount() == 10));

        // A second click puts the carried stack back into container slot 46.
        clickCreative(extra, false);
        ItemStack placed = client.getItem(46);
        // A server-side change to another slot followed by a tick checks two things. The client's
        // stack in slot 46 must be the very same object afterwards, not replaced by the server's
        // copy. The update to slot 43 must still arrive.
        player.getInventory().setItem(43, new ItemStack(Items.DIRT, 2));
        Game.SERVER.tick();

        assertSame(placed, client.getItem(46));
        assertEquals(2, client.getItem(43).getCount());
    }

    @Test
    void duplicationTripwireWarnsOnlyWhenATotalRises() {
        ServerPlayer player = ExtraSlotsTest.joinWithColumns("Watched", 1);
        player.getInventory().setItem(9, new ItemStack(Items.STONE, 8));
        Game.SERVER.tick();
        Game.MINECRAFT.gui.setScreen(new InventoryScreen(Game.MINECRAFT.player));
        Slot main = Game.MINECRAFT.player.inventoryMenu.getSlot(9);
        int x = screen().inventoryexpansion$getLeftPos() + main.x + 8;
        int y = screen().inventoryexpansion$getTopPos() + main.y + 8;
        // Stderr is captured in a buffer and restored in the finally block, even when an assertion
        // fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Picks up the eight stone and puts them back, so the total stays 8 and no warning may
            // be logged.
            Game.click(x, y);
            Game.click(x, y);
            assertFalse(log.toString().contains("possible duplication"));

            // A slot that hands out its stack without giving it up, as a faulty mod's slot might.
            Slot faulty = new Slot(player.getInventory(), 9, main.x, main.y) {
                @Override
                public ItemStack remove(int amount) {
                    // Returns a copy and leaves the slot's stack in place, so one pickup doubles
                    // the stone.
                    return getItem().copyWithCount(amount);
                }
            };
            // The replacement slot takes the menu index of the slot it replaces.
            faulty.index = 9;
            player.inventoryMenu.slots.set(9, faulty);
            Game.click(x, y);
        } finally {
            System.setErr(err);
        }
        // 8 carried plus 8 still in the slot gives the expected total of 16.
        assertTrue(log.toString().contains("possible duplication: minecraft:stone went from 8 to 16"));
    }
}
