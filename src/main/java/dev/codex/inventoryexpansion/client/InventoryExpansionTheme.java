/*
 * Holds the client's panel theme, dark or white, and keeps it in a properties file in the Fabric
 * config directory. It also supplies theme-dependent colours, slot textures and layout margins to
 * the drawing code. load replaces the WHITE default with the stored value when the file exists.
 * setMode changes the in-memory mode first and then rewrites the file, keeping any other keys
 * already in it.
 */
package dev.codex.inventoryexpansion.client;

import dev.codex.inventoryexpansion.InventoryExpansionLayout;
import dev.codex.inventoryexpansion.InventoryExpansionMod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class InventoryExpansionTheme {
    private static final int DARK_PANEL = 0xFF292929;
    private static final int WHITE_PANEL = 0xFFC6C6C6;
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("inventoryexpansion.properties");

    /**
     * Stays WHITE when there is no file or the stored value is not "dark".
     */
    private static Mode mode = Mode.WHITE;

    private InventoryExpansionTheme() {
    }

    public static void load() {
        if (!Files.isRegularFile(CONFIG_PATH)) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream inputStream = Files.newInputStream(CONFIG_PATH)) {
            properties.load(inputStream);
            // A missing theme key yields WHITE, because fromConfig treats null as not dark.
            mode = Mode.fromConfig(properties.getProperty("theme"));
        } catch (IOException e) {
            // After a read failure the previously held mode stays in effect.
            InventoryExpansionMod.LOGGER.warn("Could not read Inventory Expansion settings", e);
        }
    }

    public static Mode getMode() {
        return mode;
    }

    public static void setMode(Mode newMode) {
        // Choosing the current mode skips the disk write.
        if (newMode == mode) {
            return;
        }
        // The new mode applies even if saving fails below.
        mode = newMode;
        Properties properties = new Properties();
        try {
            // The existing file is loaded first so keys other than theme survive the rewrite.
            if (Files.isRegularFile(CONFIG_PATH)) {
                try (InputStream existing = Files.newInputStream(CONFIG_PATH)) {
                    properties.load(existing);
                }
            }
            properties.setProperty("theme", mode.configValue);
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream outputStream = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(outputStream, "Inventory Expansion settings");
            }
        } catch (IOException e) {
            InventoryExpansionMod.LOGGER.warn("Could not save Inventory Expansion settings", e);
        }
    }

    public static int panelColor() {
        return mode == Mode.DARK ? DARK_PANEL : WHITE_PANEL;
    }

    public static int panelLeftSeamOverlap() {
        return InventoryExpansionLayout.PANEL_SEAM_OVERLAP;
    }

    public static int panelRightSeamOverlap() {
        return InventoryExpansionLayout.PANEL_SEAM_OVERLAP;
    }

    public static int panelLeftFrameOverlap() {
        return 2;
    }

    public static int panelRightFrameOverlap() {
        return 2;
    }

    public static int panelLeftOuterExtraMargin() {
        // White mode adds 2 px to the shared left margin; the creative variant below adds 1.
        return InventoryExpansionLayout.PANEL_LEFT_EXTRA_MARGIN + (mode == Mode.WHITE ? 2 : 0);
    }

    // Slot texture used in white mode.
    private static final Identifier SLOT_WHITE =
            Identifier.fromNamespaceAndPath("inventoryexpansion", "textures/gui/slot_white.png");

    public static void drawSlot(GuiGraphicsExtractor guiGraphicsExtractor, int x, int y) {
        drawSlot(guiGraphicsExtractor, x, y, mode);
    }

    /**
     * Dark copies the 18x18 region at (7, 83) of the 256x256 vanilla inventory texture; white
     * draws the mod's own 18x18 texture whole.
     */
    public static void drawSlot(GuiGraphicsExtractor guiGraphicsExtractor, int x, int y, Mode slotMode) {
        if (slotMode == Mode.DARK) {
            guiGraphicsExtractor.blit(RenderPipelines.GUI_TEXTURED, InventoryScreen.INVENTORY_LOCATION,
                    x, y, 7.0F, 83.0F, 18, 18, 256, 256);
        } else {
            guiGraphicsExtractor.blit(RenderPipelines.GUI_TEXTURED, SLOT_WHITE, x, y, 0.0F, 0.0F, 18, 18, 18, 18);
        }
    }

    public static int creativePanelLeftOuterExtraMargin() {
        return InventoryExpansionLayout.PANEL_LEFT_EXTRA_MARGIN + (mode == Mode.WHITE ? 1 : 0);
    }

    public enum Mode {
        DARK("dark"),
        WHITE("white");

        private final String configValue;

        Mode(String configValue) {
            this.configValue = configValue;
        }

        private static Mode fromConfig(String value) {
            // Matching ignores case; null or any other text gives WHITE.
            return "dark".equalsIgnoreCase(value) ? DARK : WHITE;
        }
    }
}
