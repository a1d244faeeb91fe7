/*
 * Drives the mod's settings screen, opened from the mod list's config screen factory, by clicking
 * fixed screen positions and typing keys. It then checks the saved properties file, the live
 * prices and the dark backdrop colour. A second test checks the column reset. It must ask for
 * confirmation, and only a confirmed reset while in a world clears the columns and returns their
 * items to the vanilla slots. Outside a world, no confirmation screen is offered.
 */
package dev.codex.inventoryexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.codex.inventoryexpansion.client.InventoryExpansionConfigScreen;
import dev.codex.inventoryexpansion.mixin.client.AbstractContainerScreenAccessor;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The settings screen at 640x360: price boxes at x 240, y 78 + 24 i; Done at y 280; reset at y 266. */
class SettingsTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("inventoryexpansion.properties");
    /**
     * The parent given to the settings screen; the Done button must return to this same instance.
     */
    private static final Screen MOD_LIST = new Screen(Component.literal("Mods")) { };

    /**
     * Builds the settings screen from the first modmenu entrypoint, with MOD_LIST as its parent.
     */
    private static void openSettings() {
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        Game.MINECRAFT.gui.setScreen(api.getModConfigScreenFactory().create(MOD_LIST));
    }

    private static void retype(int upgrade, String text) {
        Screen screen = Game.MINECRAFT.gui.screen();
        // The point falls inside price box upgrade, at x 240 and y 78 + 24 × upgrade.
        Game.click(245, 85 + 24 * upgrade);
        for (int i = 0; i < 4; i++) {
            // 259 is the backspace key code; four presses clear a box holding up to four
            // characters.
            screen.keyPressed(259);
        }
        text.chars().forEach(character -> screen.charTyped((char) character));
    }

    private static Properties saved() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(FILE)) {
            properties.load(reader);
        }
        return properties;
    }

    @Test
    void pricesAndThemeAreSaved() throws IOException {
        Files.createDirectories(FILE.getParent());
        // Starts from a file holding only theme=white, so the theme must survive saving the
        // prices.
        Files.writeString(FILE, "theme=white\n");
        InventoryExpansionConfig.load();
        Game.join("Settler");
        // Sets the live costs to 1, so costFor(0) returning 25 after saving shows that the new
        // local price took effect.
        InventoryExpansionConfig.applyRemote("1,1,1,1,1,1");

        openSettings();
        retype(0, "25");
        // Per the assertions below, "4x5" is saved as 45, with the non-digit dropped.
        retype(1, "4x5");
        // An empty box is saved as its default, 40.
        retype(2, "");
        // Clicks the Done button, whose row starts at y 280.
        Game.click(320, 290);

        assertSame(MOD_LIST, Game.MINECRAFT.gui.screen());
        Properties saved = saved();
        assertEquals("25", saved.getProperty("cost1"));
        assertEquals("45", saved.getProperty("cost2"));
        assertEquals("40", saved.getProperty("cost3"));
        assertEquals("white", saved.getProperty("theme"));
        assertEquals(25, InventoryExpansionConfig.costFor(0));

        openSettings();
        Game.click(200, 230);
        Game.MINECRAFT.gui.screen().keyPressed(Screen.KEY_ESCAPE);
        // After the click at (200, 230) and Escape, the file holds the default prices 20 and 30
        // again.
        assertEquals("20", saved().getProperty("cost1"));
        assertEquals("30", saved().getProperty("cost2"));

        openSettings();
        // Clicks the theme choice at (400, 85), which switches to dark and marks it with a check
        // in the frame's text.
        Game.click(400, 85);
        assertEquals("dark", saved().getProperty("theme"));
        assertTrue(Game.frame("settings", 0, 0).texts().contains("Dark \u2713"));

        ExtraSlotsTest.joinWithColumns("Painter", 1);
        Game.MINECRAFT.gui.setScreen(new InventoryScreen(Game.MINECRAFT.player));
        AbstractContainerScreenAccessor inventory = (AbstractContainerScreenAccessor) Game.MINECRAFT.gui.screen();
        // A pixel beside a one-column inventory's vanilla part must show the dark backdrop colour.
        assertEquals(0xFF292929, Game.frame("inventory-dark", 0, 0).image().getRGB(
                inventory.inventoryexpansion$getLeftPos() + 187, inventory.inventoryexpansion$getTopPos() + 92));
    }

    @Test
    void resetReturnsTheItemsOnlyWhenConfirmedInAWorld() {
        ServerPlayer player = ExtraSlotsTest.joinWithColumns("Resetter", 2);
        player.getInventory().setItem(43, new ItemStack(Items.STONE, 10));
        player.getInventory().setItem(48, new ItemStack(Items.DIRT, 5));
        openSettings();

        // The reset button sits at y 266 and opens a confirmation screen. The choice at x 400
        // leaves both columns bought.
        Game.click(320, 266);
        assertInstanceOf(ConfirmScreen.class, Game.MINECRAFT.gui.screen());
        Game.click(400, 166);
        assertEquals(2, Game.columns(player));

        Game.click(320, 266);
        // The choice at x 240 confirms. The stone and dirt from extras 43 and 48 return to slots 0
        // and 1, and the client's column count becomes 0 too.
        Game.click(240, 166);

        assertEquals(0, Game.columns(player));
        assertEquals(0, Game.columns(Game.MINECRAFT.player));
        assertTrue(player.getInventory().getItem(0).is(Items.STONE));
        assertEquals(10, player.getInventory().getItem(0).getCount());
        assertTrue(player.getInventory().getItem(1).is(Items.DIRT));
        assertEquals(5, player.getInventory().getItem(1).getCount());
        // After a confirmed reset, the settings screen stays open and shows the sent message.
        assertInstanceOf(InventoryExpansionConfigScreen.class, Game.MINECRAFT.gui.screen());
        assertTrue(Game.frame("settings-reset", 0, 0).texts()
                .contains(Component.translatable("screen.inventoryexpansion.reset.sent").getString()));

        Game.SERVER.leave(player);
        openSettings();
        Game.click(320, 266);
        // With the player gone from the world, the reset button opens no confirmation screen.
        assertFalse(Game.MINECRAFT.gui.screen() instanceof ConfirmScreen);
    }
}
