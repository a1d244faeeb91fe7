package dev.codex.inventoryexpansion.mixin.client;

import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;
import dev.codex.inventoryexpansion.client.EffectAgeTracker;
import dev.codex.inventoryexpansion.client.EffectTileSprites;
import dev.codex.inventoryexpansion.mixin.AbstractContainerMenuAccessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.EffectsInInventory;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-tiles the active-effect list into a two-row grid beside the expanded survival inventory or
 * creative inventory tab. Falls back to vanilla when there are no extra columns. The newest
 * effects come first, at the left.
 */
@Mixin(EffectsInInventory.class)
public abstract class EffectsInInventoryMixin {
    /**
     * Tiles are square. PITCH leaves a one-pixel gap between neighbouring tiles.
     */
    private static final int TILE = 32;
    private static final int PITCH = TILE + 1;
    private static final int ROWS = 2;
    private static final int EXTENSION_MARGIN = 4;

    // Up to this many effects, all tiles are shown at full opacity.
    private static final int NO_FADE_UP_TO = 8;
    private static final int FADE_START_RANK = NO_FADE_UP_TO - 3; // 5: later ranks fade out
    private static final float FADE_STEPS = 6f; // alpha reaches 0 at FADE_START_RANK + FADE_STEPS

    @Shadow
    private AbstractContainerScreen<?> screen;

    @Shadow
    private Minecraft minecraft;

    @Shadow
    protected abstract Component getEffectName(MobEffectInstance effect);

    @Shadow
    protected abstract int extractBackground(GuiGraphicsExtractor graphics, Font font, Component name,
            Component duration, int x, int y, boolean ambient, int minWidth);

    @Shadow
    protected abstract void extractText(GuiGraphicsExtractor graphics, Component name, Component duration,
            Font font, int x, int y, int width, int height, int mouseX, int mouseY);

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void inventoryexpansion$tileLayout(
            GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci) {
        if (minecraft.player == null) {
            return;
        }
        int columns = ((ExpandedPlayerData) minecraft.player).inventoryexpansion$getColumns();
        if (columns <= 0) {
            return; // vanilla layout for un-expanded inventories
        }

        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) screen;
        int leftPos = accessor.inventoryexpansion$getLeftPos();
        int topPos = accessor.inventoryexpansion$getTopPos();

        // Tiles start in the free gap to the right of the container:
        //   - Survival inventory: right of the 176px body, which the left-side columns push over.
        //   - Creative inventory tab: right of the panel.
        int startX;
        // The left columns widen the survival screen, so the tiles start after those columns plus
        // the base body width.
        if (screen instanceof InventoryScreen) {
            startX = leftPos + InventoryExpansionLayout.leftColumns(columns) * InventoryExpansionLayout.SLOT_SPACING
                    + InventoryExpansionLayout.BASE_IMAGE_WIDTH + 2;
        } else if (screen instanceof CreativeModeInventoryScreen creative && creative.isInventoryOpen()) {
            startX = leftPos + accessor.inventoryexpansion$getImageWidth() + 2;
        } else {
            return; // other screens keep the vanilla layout
        }
        // From here on vanilla never draws the list for this screen, even when there are no
        // effects or no room.
        ci.cancel();

        Collection<MobEffectInstance> active = minecraft.player.getActiveEffects();
        if (active.isEmpty()) {
            return;
        }

        int available = screen.width - startX;
        if (available < TILE) {
            return; // no horizontal room: drop the list rather than overlap the panel
        }

        List<MobEffectInstance> effects = new ArrayList<>(active);
        EffectAgeTracker.sortNewestFirst(effects); // index 0 = newest

        // Bounds of the extra-column slots; if the tiles would start left of their right edge,
        // move the block above them (clamped to the top margin).
        int panelTop = Integer.MAX_VALUE;
        int panelRight = Integer.MIN_VALUE;
        var slots = ((AbstractContainerMenuAccessor) accessor.inventoryexpansion$getMenu())
                .inventoryexpansion$getSlots();
        int first = ExpandedSlotOrder.EXTRA_MENU_START;
        int last = Math.min(slots.size(), first + columns * InventoryExpansionLayout.SLOTS_PER_COLUMN);
        for (int index = first; index < last; index++) {
            Slot slot = slots.get(index);
            // Slots are 16 pixels wide. With no extra slots, panelRight stays at MIN_VALUE and the
            // block is never moved.
            panelTop = Math.min(panelTop, topPos + slot.y - EXTENSION_MARGIN);
            panelRight = Math.max(panelRight, leftPos + slot.x + 16 + EXTENSION_MARGIN);
        }
        int blockTop = topPos;
        if (startX < panelRight) {
            // The block is ROWS * PITCH - 1 = 65 pixels tall. It is placed to end 2 pixels above
            // the panel, but never lower than topPos and never above y 2.
            blockTop = Math.max(2, Math.min(topPos, panelTop - (ROWS * PITCH - 1) - 2));
        }

        int count = effects.size();
        int maxColumns = available / PITCH; // columns that physically fit before the right edge
        for (int rank = 0; rank < count; rank++) {
            // Ranks fill each column top then bottom: ranks 0 and 1 go in column 0, ranks 2 and 3
            // in column 1.
            int column = rank / ROWS;
            if (column >= maxColumns) {
                break; // no horizontal room left for this or any later column
            }
            float alpha = inventoryexpansion$alphaFor(rank, count);
            // Fully faded ranks are skipped, but later ranks are still checked.
            if (alpha <= 0.01f) {
                continue;
            }
            int x = startX + column * PITCH;
            int y = blockTop + (rank % ROWS) * PITCH;
            inventoryexpansion$drawTile(graphics, effects.get(rank), x, y, mouseX, mouseY, alpha);
        }
    }

    @Unique
    private float inventoryexpansion$alphaFor(int rank, int count) {
        if (count <= NO_FADE_UP_TO) {
            return 1f;
        }
        // With more than 8 effects, rank 5 has alpha 1, rank 8 has 0.5 and rank 11 and beyond have
        // 0.
        float alpha = 1f - ((rank - FADE_START_RANK) / FADE_STEPS);
        return Math.max(0f, Math.min(1f, alpha));
    }

    @Unique
    private void inventoryexpansion$drawTile(
            GuiGraphicsExtractor graphics, MobEffectInstance effect, int x, int y, int mouseX, int mouseY, float alpha) {
        Font font = minecraft.font;
        Component name = getEffectName(effect);
        Component duration = MobEffectUtil.formatDuration(effect, 1f, minecraft.level.tickRateManager().tickrate());
        // Alpha goes into the top byte of a white tint. For example, alpha 0.5 rounds to 128 and
        // gives 0x80FFFFFF.
        int tint = (Math.round(alpha * 255f) << 24) | 0xFFFFFF;

        // Opaque tiles use the vanilla panel unchanged. Only fading tiles draw the translucent
        // background themselves.
        if (alpha >= 0.999f) {
            extractBackground(graphics, font, name, duration, x, y, effect.isAmbient(), TILE);
        } else {
            Identifier background = EffectTileSprites.background(effect.isAmbient());
            if (background != null) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, background, x, y, TILE, TILE, tint);
            } else {
                // Without a background sprite, a plain grey square is drawn with the same alpha.
                graphics.fill(x, y, x + TILE, y + TILE, (Math.round(alpha * 255f) << 24) | 0x8B8B8B);
            }
        }
        extractText(graphics, name, duration, font, x, y, TILE, TILE + 1, mouseX, mouseY);

        Identifier sprite = Hud.getMobEffectSprite(effect.getEffect());
        // The 18-pixel icon is centred horizontally in the 32-pixel tile, at (32 - 18) / 2 = 7.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x + 7, y + 2, 18, 18, tint);

        // Duration centred under the icon, skipped once the tile is nearly invisible.
        if (alpha > 0.06f) {
            String text = duration.getString();
            graphics.text(font, text, x + (TILE - font.width(text)) / 2, y + TILE - 10, tint);
        }
    }
}
