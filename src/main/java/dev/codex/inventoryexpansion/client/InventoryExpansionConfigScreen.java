/*
 * Settings screen with editable upgrade prices on the left, theme buttons with previews on the
 * right, and a button that asks the server to reset columns. Prices stay in the text boxes until
 * onClose writes them through InventoryExpansionConfig, while theme buttons apply at once and
 * rebuild the widgets to move the check mark. init runs again on every rebuild, so typed text is
 * carried across in priceDraft. The reset request goes through a confirmation screen that returns
 * here and leaves a status line.
 */
package dev.codex.inventoryexpansion.client;

import dev.codex.inventoryexpansion.InventoryExpansionConfig;
import dev.codex.inventoryexpansion.network.ResetColumnsPayload;

import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class InventoryExpansionConfigScreen extends Screen {
    /**
     * One price row per default cost; init reads localCosts at the same indices, so it must return
     * at least this many entries.
     */
    private static final int UPGRADES = InventoryExpansionConfig.DEFAULT_COSTS.length;
    /**
     * Height of the laid-out content, used to centre it vertically.
     */
    private static final int CONTENT_HEIGHT = 276;

    private final Screen parent;
    private Component resetStatus;
    private final EditBox[] priceBoxes = new EditBox[UPGRADES];
    /**
     * Box text captured at the start of each init after the first; entries stay null until then.
     */
    private final String[] priceDraft = new String[UPGRADES];
    /**
     * Set in init and reused by extractRenderState so labels and panels line up with the widgets.
     */
    private int top;

    public InventoryExpansionConfigScreen(Screen parent) {
        super(Component.translatable("screen.inventoryexpansion.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Re-initialise while the player is editing must not throw away what they typed.
        for (int i = 0; i < UPGRADES; i++) {
            if (priceBoxes[i] != null) {
                priceDraft[i] = priceBoxes[i].getValue();
            }
        }

        int panelWidth = 160;
        int centerX = width / 2;
        // Centres the content but never above y 6. Example: height 240 gives (240 - 276) / 2 =
        // -18, so top becomes 6.
        top = Math.max(6, (height - CONTENT_HEIGHT) / 2);
        int leftX = centerX - panelWidth;
        int rightX = centerX + 10;

        int[] current = InventoryExpansionConfig.localCosts();
        int y = top + 36;
        for (int i = 0; i < UPGRADES; i++) {
            // Rows are 24 px apart from top + 36, matching the labels drawn in extractRenderState
            // at top + 41 + i * 24.
            EditBox box = new EditBox(font, leftX + 80, y + i * 24, 70, 18,
                    Component.translatable("screen.inventoryexpansion.upgrade", i + 1));
            // The box accepts any four characters; savePrices strips non-digits later.
            box.setMaxLength(4);
            // A captured draft takes priority over the stored cost, so edits survive rebuilds; on
            // the first init the stored costs appear.
            box.setValue(priceDraft[i] != null ? priceDraft[i] : Integer.toString(current[i]));
            priceBoxes[i] = box;
            addRenderableWidget(box);
        }
        addRenderableWidget(Button.builder(Component.translatable("screen.inventoryexpansion.prices.defaults"),
                button -> fillDefaultPrices())
                .bounds(leftX, y + UPGRADES * 24 + 2, panelWidth - 10, 18).build());

        // Prices on the left, theme selection on the right.
        addRenderableWidget(Button.builder(modeLabel(InventoryExpansionTheme.Mode.DARK), button -> {
                    InventoryExpansionTheme.setMode(InventoryExpansionTheme.Mode.DARK);
                    // rebuildWidgets runs init again, which recreates both labels with the check
                    // mark on the new mode.
                    rebuildWidgets();
                })
                .bounds(rightX, top + 36, panelWidth - 10, 20).build());
        addRenderableWidget(Button.builder(modeLabel(InventoryExpansionTheme.Mode.WHITE), button -> {
                    InventoryExpansionTheme.setMode(InventoryExpansionTheme.Mode.WHITE);
                    rebuildWidgets();
                })
                .bounds(rightX, top + 106, panelWidth - 10, 20).build());
        Button resetButton = Button.builder(Component.translatable("screen.inventoryexpansion.reset"),
                button -> confirmReset())
                .bounds(centerX - 100, top + 214, 200, 20).build();
        Minecraft minecraft = Minecraft.getInstance();
        // Reset stays disabled without a player or when the payload cannot be sent on the current
        // connection.
        resetButton.active = minecraft.player != null
                && ClientPlayNetworking.canSend(ResetColumnsPayload.TYPE);
        addRenderableWidget(resetButton);
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(centerX - 100, top + 238, 200, 20).build());
    }

    /**
     * Only fills the boxes; nothing is stored until savePrices runs on close.
     */
    private void fillDefaultPrices() {
        for (int i = 0; i < UPGRADES; i++) {
            priceBoxes[i].setValue(Integer.toString(InventoryExpansionConfig.DEFAULT_COSTS[i]));
        }
    }

    private void savePrices() {
        int[] before = InventoryExpansionConfig.localCosts();
        int[] after = new int[UPGRADES];
        boolean changed = false;
        for (int i = 0; i < UPGRADES; i++) {
            // Without a box, fall back to the saved draft text.
            String text = priceBoxes[i] != null ? priceBoxes[i].getValue() : priceDraft[i];
            // Non-digits are removed, so "1,50" becomes "150"; an empty result keeps the previous
            // cost, and parse also receives that cost as its fallback.
            String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
            after[i] = digits.isEmpty() ? before[i] : InventoryExpansionConfig.parse(digits, before[i]);
            changed |= after[i] != before[i];
        }
        // Costs are written only when at least one value differs from before.
        if (changed) {
            InventoryExpansionConfig.setLocalCosts(after);
        }
    }

    private void confirmReset() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gui.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                // Both conditions are checked again on confirmation, so if they no longer hold the
                // status reads unavailable and nothing is sent.
                if (minecraft.player != null && ClientPlayNetworking.canSend(ResetColumnsPayload.TYPE)) {
                    ClientPlayNetworking.send(new ResetColumnsPayload());
                    resetStatus = Component.translatable("screen.inventoryexpansion.reset.sent");
                } else {
                    resetStatus = Component.translatable("screen.inventoryexpansion.reset.unavailable");
                }
            }
            // Cancelling also returns to this same instance, whose init runs again with drafts
            // taken from the existing boxes; resetStatus changes only on confirm.
            minecraft.gui.setScreen(this);
        }, Component.translatable("screen.inventoryexpansion.reset.confirm.title"),
                Component.translatable("screen.inventoryexpansion.reset.confirm.message"),
                Component.translatable("screen.inventoryexpansion.reset.confirm.yes"),
                Component.translatable("gui.cancel")));
    }

    private static Component modeLabel(InventoryExpansionTheme.Mode mode) {
        // The currently active mode gets a trailing check mark.
        String selected = InventoryExpansionTheme.getMode() == mode ? " \u2713" : "";
        return Component.translatable("screen.inventoryexpansion.mode." + mode.name().toLowerCase(Locale.ROOT))
                .copy().append(selected);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY,
                                  float partialTick) {
        super.extractBackground(guiGraphicsExtractor, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY,
                                   float partialTick) {
        int panelWidth = 160;
        int centerX = width / 2;
        // Backdrops are drawn before super so the widgets render on top of them; the left panel
        // spans from centerX - 168 to centerX - 2 and the right one starts at centerX + 2.
        drawPanel(guiGraphicsExtractor, centerX - 168, top + 16, panelWidth + 6, 190);
        drawPanel(guiGraphicsExtractor, centerX + 2, top + 16, panelWidth + 6, 190);

        super.extractRenderState(guiGraphicsExtractor, mouseX, mouseY, partialTick);
        guiGraphicsExtractor.centeredText(font, title, centerX, top, 0xFFFFFFFF);
        guiGraphicsExtractor.text(font, Component.translatable("screen.inventoryexpansion.prices").getString(),
                centerX - panelWidth, top + 22, 0xFFFFFFFF);
        for (int i = 0; i < UPGRADES; i++) {
            guiGraphicsExtractor.text(font,
                    Component.translatable("screen.inventoryexpansion.upgrade", i + 1).getString(),
                    centerX - panelWidth, top + 41 + i * 24, 0xFFCCCCCC);
        }
        int rightX = centerX + 10;
        // Each preview sits below its theme button, which is at top + 36 and top + 106.
        drawPreview(guiGraphicsExtractor, rightX, top + 60, InventoryExpansionTheme.Mode.DARK);
        drawPreview(guiGraphicsExtractor, rightX, top + 130, InventoryExpansionTheme.Mode.WHITE);
        if (resetStatus != null) {
            guiGraphicsExtractor.centeredText(font, resetStatus, centerX, top + 264, 0xFFB9D7B9);
        }
    }

    private static void drawPanel(GuiGraphicsExtractor guiGraphicsExtractor, int x, int y, int width, int height) {
        guiGraphicsExtractor.fill(x, y, x + width, y + height, 0x50000000);
        guiGraphicsExtractor.outline(x, y, width, height, 0xFF595959);
    }

    /**
     * Draws with the given mode instead of the active one, so both looks can be shown side by
     * side; the panel colours match the theme's constants.
     */
    private static void drawPreview(GuiGraphicsExtractor guiGraphicsExtractor, int x, int y,
                                    InventoryExpansionTheme.Mode mode) {
        boolean dark = mode == InventoryExpansionTheme.Mode.DARK;
        int panelColor = dark ? 0xFF292929 : 0xFFC6C6C6;
        guiGraphicsExtractor.fill(x, y, x + 110, y + 32, panelColor);
        guiGraphicsExtractor.outline(x, y, 110, 32, 0xFF000000);
        for (int i = 0; i < 5; i++) {
            int slotX = x + 7 + i * 20;
            InventoryExpansionTheme.drawSlot(guiGraphicsExtractor, slotX, y + 7, mode);
        }
    }

    @Override
    public void onClose() {
        // Done and any other path through onClose save the prices before returning to the parent
        // screen.
        savePrices();
        minecraft.gui.setScreen(parent);
    }
}
