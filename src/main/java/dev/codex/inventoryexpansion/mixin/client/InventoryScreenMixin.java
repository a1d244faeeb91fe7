/*
 * Widens the player inventory screen by one slot spacing per unlocked column, draws side panels
 * and slot frames for those columns, and adds a button for buying the next column. The constructor
 * and refreshDimensions set the image width from the local player's column count. Init shifts the
 * labels and builds the button, storing its position and cost in fields that both render hooks
 * read. The HEAD render hook sets the button's hover flag, and the TAIL hook draws a red outline
 * after a denied press and a cost tooltip on hover. The background hook replaces the vanilla
 * background drawing.
 */
package dev.codex.inventoryexpansion.mixin.client;

import dev.codex.inventoryexpansion.ExpandedInventoryScreenAccess;
import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.ExtendedMenuAccess;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;
import dev.codex.inventoryexpansion.client.InventoryExpansionTheme;
import dev.codex.inventoryexpansion.client.PurchaseButton;
import dev.codex.inventoryexpansion.network.UnlockColumnPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin implements ExpandedInventoryScreenAccess {

    @Unique
    private PurchaseButton inventoryexpansion$purchaseButton;
    /**
     * Label shift already added to the title and inventory labels, so a later init adds only the
     * difference instead of stacking shifts.
     */
    @Unique
    private int inventoryexpansion$appliedLabelOffset;
    /**
     * Top-left of the button in screen coordinates; the hover tests and outline use an 18 by 18
     * box from this point.
     */
    @Unique
    private int inventoryexpansion$buttonX;
    @Unique
    private int inventoryexpansion$buttonY;
    /**
     * Level cost captured at init, 0 in creative mode; the press handler and tooltip both read it,
     * so it only changes on the next init.
     */
    @Unique
    private int inventoryexpansion$buttonCost;
    /**
     * False when no player exists or all columns are unlocked, which makes both render hooks draw
     * nothing.
     */
    @Unique
    private boolean inventoryexpansion$hasPurchaseButton;
    /**
     * Wall-clock milliseconds until which the red outline is drawn after a press with too few
     * levels.
     */
    @Unique
    private long inventoryexpansion$deniedUntil;

    /**
     * Width is the base image width plus one slot spacing per column, so zero columns leaves the
     * base width.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void inventoryexpansion$setDynamicWidth(Player player, CallbackInfo callback) {
        int columns = ((ExpandedPlayerData) player).inventoryexpansion$getColumns();
        int width = InventoryExpansionLayout.BASE_IMAGE_WIDTH + columns * InventoryExpansionLayout.SLOT_SPACING;
        ((AbstractContainerScreenAccessor) this).inventoryexpansion$setImageWidth(width);
    }

    /**
     * Moves the recipe book button right by the width of the left columns, since the crafting grid
     * is drawn shifted by that amount; with no player the original position is returned.
     */
    @Inject(method = "getRecipeBookButtonPosition", at = @At("RETURN"), cancellable = true)
    private void inventoryexpansion$keepRecipeBookBesideCraftingGrid(
            CallbackInfoReturnable<ScreenPosition> callback) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        int columns = ((ExpandedPlayerData) client.player).inventoryexpansion$getColumns();
        int leftColumns = InventoryExpansionLayout.leftColumns(columns);
        ScreenPosition original = callback.getReturnValue();
        callback.setReturnValue(new ScreenPosition(
                original.x() + leftColumns * InventoryExpansionLayout.SLOT_SPACING,
                original.y()));
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void inventoryexpansion$addPurchaseButton(CallbackInfo callback) {
        // Reset first so a re-init with no player or at the column limit keeps no stale button
        // state.
        this.inventoryexpansion$hasPurchaseButton = false;
        this.inventoryexpansion$purchaseButton = null;

        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }
        LocalPlayer player = client.player;
        // Make sure the menu holds slots for the player's current columns.
        if (((InventoryScreen) (Object) this).getMenu() instanceof ExtendedMenuAccess extendedMenu) {
            extendedMenu.inventoryexpansion$ensureColumns(player);
        }

        // Shift both labels by the left expansion, minus whatever offset was
        // already applied on an earlier init.
        ScreenAccessor access = (ScreenAccessor) this;
        AbstractContainerScreenAccessor containerAccess = (AbstractContainerScreenAccessor) this;
        int columns = ((ExpandedPlayerData) player).inventoryexpansion$getColumns();
        int displace = InventoryExpansionLayout.leftColumns(columns) * InventoryExpansionLayout.SLOT_SPACING;
        // For example, with 36 already applied and a displacement now of 54, both labels move by
        // only 18.
        int labelDisplace = displace - this.inventoryexpansion$appliedLabelOffset;
        containerAccess.inventoryexpansion$setTitleLabelX(
                containerAccess.inventoryexpansion$getTitleLabelX() + labelDisplace);
        containerAccess.inventoryexpansion$setInventoryLabelX(
                containerAccess.inventoryexpansion$getInventoryLabelX() + labelDisplace);
        this.inventoryexpansion$appliedLabelOffset = displace;

        // At the column limit no button is made and hasPurchaseButton stays false.
        if (columns >= InventoryExpansionLayout.MAX_COLUMNS) {
            return;
        }
        // Creative players unlock columns for free.
        int cost = player.getAbilities().instabuild
                ? 0 : InventoryExpansionLayout.costFor(columns);
        // Index of the first slot of the next, still locked column; the button is placed at that
        // column's x and at the row of its following slot, one pixel up and left to line up with
        // the slot frame.
        int buttonIndex = columns * InventoryExpansionLayout.SLOTS_PER_COLUMN;
        int x = containerAccess.inventoryexpansion$getLeftPos()
                + InventoryExpansionLayout.slotX(columns, buttonIndex) - 1;
        int y = containerAccess.inventoryexpansion$getTopPos()
                + InventoryExpansionLayout.slotY(buttonIndex + 1) - 1;
        // The button is inactive when the server cannot receive the unlock payload.
        boolean canPress = ClientPlayNetworking.canSend(UnlockColumnPayload.TYPE);
        this.inventoryexpansion$buttonX = x;
        this.inventoryexpansion$buttonY = y;
        this.inventoryexpansion$buttonCost = cost;
        this.inventoryexpansion$hasPurchaseButton = true;
        // A successful press only sends the unlock payload; the column count is not changed here.
        PurchaseButton button = new PurchaseButton(x, y, pressed -> {
            // Re-check the channel and the player's level at press time.
            Minecraft live = Minecraft.getInstance();
            if (!ClientPlayNetworking.canSend(UnlockColumnPayload.TYPE) || live.player == null) {
                return;
            }
            if (!live.player.getAbilities().instabuild
                    && live.player.experienceLevel < this.inventoryexpansion$buttonCost) {
                // Too few levels shows the red outline for 450 ms instead of sending.
                this.inventoryexpansion$deniedUntil = System.currentTimeMillis() + 450L;
                return;
            }
            ClientPlayNetworking.send(new UnlockColumnPayload());
        });
        // Reflects whether the channel could send at init; the press handler checks again anyway.
        button.active = canPress;
        this.inventoryexpansion$purchaseButton = button;
        // Registered through the accessor so the screen draws the button and passes clicks to it.
        access.inventoryexpansion$invokeAddRenderableWidget(button);
    }

    /**
     * Marks the button hovered when the mouse is inside its 18 by 18 box, before the screen draws
     * its widgets.
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void inventoryexpansion$updatePurchaseButtonHover(
            GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
            float partialTick, CallbackInfo callback) {
        var button = this.inventoryexpansion$purchaseButton;
        if (!this.inventoryexpansion$hasPurchaseButton || button == null) {
            return;
        }
        button.setPointerHovered(mouseX >= button.getX() && mouseX < button.getX() + 18
                && mouseY >= button.getY() && mouseY < button.getY() + 18);
    }

    /**
     * Draws after the rest of the screen so the outline and tooltip lie on top of the slots and
     * widgets.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void inventoryexpansion$drawPurchaseHover(GuiGraphicsExtractor guiGraphics,
            int mouseX, int mouseY, float partialTick, CallbackInfo callback) {
        Minecraft client = Minecraft.getInstance();
        if (!this.inventoryexpansion$hasPurchaseButton || client.player == null) {
            return;
        }
        boolean hovered = mouseX >= this.inventoryexpansion$buttonX
                && mouseX < this.inventoryexpansion$buttonX + 18
                && mouseY >= this.inventoryexpansion$buttonY
                && mouseY < this.inventoryexpansion$buttonY + 18;

        if (System.currentTimeMillis() < this.inventoryexpansion$deniedUntil) {
            // A 20 by 20 outline starting one pixel out, so it surrounds the 18 by 18 button.
            guiGraphics.outline(this.inventoryexpansion$buttonX - 1,
                    this.inventoryexpansion$buttonY - 1, 20, 20,
                    0x88D64A4A);
        }
        if (hovered) {
            // Same test as at press time; it picks the green or red tooltip background.
            boolean canAfford = client.player.getAbilities().instabuild
                    || client.player.experienceLevel >= this.inventoryexpansion$buttonCost;
            inventoryexpansion$drawCostOverlay(guiGraphics, mouseX, mouseY, canAfford, client);
        }
    }

    /**
     * Draws the cost tooltip at half scale, so width and height are in unscaled units and
     * scaledWidth and scaledHeight round their halves up; if the cost text is 6 pixels wide, width
     * is 34 and it takes 17 screen pixels.
     */
    @Unique
    private void inventoryexpansion$drawCostOverlay(GuiGraphicsExtractor guiGraphics,
            int mouseX, int mouseY, boolean canAfford, Minecraft client) {
        String cost = Integer.toString(this.inventoryexpansion$buttonCost);
        int width = 28 + client.font.width(cost);
        int height = 22;
        int scaledWidth = (width + 1) / 2;
        int scaledHeight = (height + 1) / 2;
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        // Prefers the right of the cursor and flips left if that overflows; prefers above and
        // flips below if too close to the top; then clamps to a 2 pixel margin.
        int overlayX = mouseX + 2;
        if (overlayX + scaledWidth + 2 > screenWidth) {
            overlayX = mouseX - scaledWidth - 2;
        }
        int overlayY = mouseY - scaledHeight - 1;
        if (overlayY < 2) {
            overlayY = mouseY + 2;
        }
        overlayX = Math.max(2, Math.min(overlayX, screenWidth - scaledWidth - 2));
        overlayY = Math.max(2, Math.min(overlayY, screenHeight - scaledHeight - 2));

        var pose = guiGraphics.pose();
        // Push and pop keep the translate and half scale from affecting later drawing.
        pose.pushMatrix();
        pose.translate(overlayX, overlayY);
        pose.scale(0.5F);
        guiGraphics.fill(0, 0, width, height, canAfford
                ? 0xE5132017
                : 0xE51F1010);
        guiGraphics.outline(0, 0, width, height, 0xFF050607);
        guiGraphics.item(Items.EXPERIENCE_BOTTLE.getDefaultInstance(), 3, 3);
        guiGraphics.text(client.font, cost, 22, 7, 0xFFF1F1F1);
        pose.popMatrix();
    }

    /**
     * Runs right after the superclass background call and then cancels, so the rest of the vanilla
     * method is skipped and replaced; with no player it returns without cancelling and vanilla
     * draws as usual.
     */
    @Inject(method = "extractBackground", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractRecipeBookScreen;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", shift = At.Shift.AFTER), cancellable = true)
    private void inventoryexpansion$drawExpandedBackground(GuiGraphicsExtractor guiGraphics,
            int mouseX, int mouseY, float partialTick, CallbackInfo callback) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        int columns = ((ExpandedPlayerData) client.player).inventoryexpansion$getColumns();
        int leftColumns = InventoryExpansionLayout.leftColumns(columns);
        int rightColumns = InventoryExpansionLayout.rightColumns(columns);
        int leftSeamOverlap = InventoryExpansionTheme.panelLeftSeamOverlap();
        int rightSeamOverlap = InventoryExpansionTheme.panelRightSeamOverlap();
        int leftFrameOverlap = InventoryExpansionTheme.panelLeftFrameOverlap();
        int rightFrameOverlap = InventoryExpansionTheme.panelRightFrameOverlap();
        AbstractContainerScreenAccessor container = (AbstractContainerScreenAccessor) this;
        int left = container.inventoryexpansion$getLeftPos();
        int top = container.inventoryexpansion$getTopPos();
        // Left edge of the vanilla texture, moved right past the left columns.
        int originX = left + leftColumns * InventoryExpansionLayout.SLOT_SPACING;

        // Draw the vanilla background shifted right past the left columns.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED,
                InventoryScreen.INVENTORY_LOCATION,
                originX, top, 0.0F, 0.0F,
                InventoryExpansionLayout.BASE_IMAGE_WIDTH,
                InventoryExpansionLayout.BASE_IMAGE_HEIGHT, 256, 256);

        // Panel height runs from the top of slot 0's row to the bottom of slot 2's row; the seam
        // lines add one pixel above and below.
        int panelTop = top + InventoryExpansionLayout.slotY(0) - 1;
        int panelBottom = top + InventoryExpansionLayout.slotY(2) - 1 + InventoryExpansionLayout.SLOT_SPACING;
        int seamTop = panelTop - 1;
        int seamBottom = panelBottom + 1;
        // Left panel edge steps left from the texture origin past every left column plus the slot
        // margin and the theme's extra margin; the right edge mirrors this with the right columns
        // and margins.
        int leftPanelEdge = originX + 7 - leftColumns * InventoryExpansionLayout.SLOT_SPACING
                - InventoryExpansionLayout.PANEL_SLOT_MARGIN
                - InventoryExpansionTheme.panelLeftOuterExtraMargin();
        int rightPanelEdge = originX + 169 + rightColumns * InventoryExpansionLayout.SLOT_SPACING
                + InventoryExpansionLayout.PANEL_SLOT_MARGIN + InventoryExpansionLayout.PANEL_RIGHT_EXTRA_MARGIN;
        // Fill the panels behind the extra columns, then frame them.
        if (leftColumns > 0) {
            // The fill reaches into the vanilla image by the theme's seam overlap so no gap shows
            // where they meet.
            guiGraphics.fill(leftPanelEdge, seamTop, originX + leftSeamOverlap,
                    seamBottom, InventoryExpansionTheme.panelColor());
        }
        if (rightColumns > 0) {
            guiGraphics.fill(originX + InventoryExpansionLayout.BASE_IMAGE_WIDTH - rightSeamOverlap,
                    seamTop, rightPanelEdge, seamBottom,
                    InventoryExpansionTheme.panelColor());
        }
        // Each panel gets a top line, a bottom line and an outer side line; the inner side is left
        // open where it joins the vanilla image.
        if (columns > 0) {
            int borderTop = seamTop - 1;
            int borderBottom = seamBottom;
            int border = 0xFF000000;
            if (leftColumns > 0) {
                int leftEnd = originX + leftFrameOverlap;
                guiGraphics.fill(leftPanelEdge, borderTop, leftEnd,
                        borderTop + 1, border);
                guiGraphics.fill(leftPanelEdge, borderBottom, leftEnd,
                        borderBottom + 1, border);
                guiGraphics.fill(leftPanelEdge, borderTop + 1, leftPanelEdge + 1,
                        borderBottom, border);
            }
            if (rightColumns > 0) {
                int rightStart = originX + InventoryExpansionLayout.BASE_IMAGE_WIDTH
                        - rightFrameOverlap;
                guiGraphics.fill(rightStart, borderTop, rightPanelEdge,
                        borderTop + 1, border);
                guiGraphics.fill(rightStart, borderBottom, rightPanelEdge,
                        borderBottom + 1, border);
                guiGraphics.fill(rightPanelEdge - 1, borderTop + 1, rightPanelEdge,
                        borderBottom, border);
            }
        }

        // Slot frames for every unlocked slot; slotX needs the column count because slot positions
        // depend on how columns split between the two sides.
        for (int slot = 0; slot < columns * InventoryExpansionLayout.SLOTS_PER_COLUMN; slot++) {
            int slotX = left + InventoryExpansionLayout.slotX(columns, slot) - 1;
            int slotY = top + InventoryExpansionLayout.slotY(slot) - 1;
            InventoryExpansionTheme.drawSlot(guiGraphics, slotX, slotY);
        }
        // The player preview is drawn here at the shifted origin, because cancelling skips
        // vanilla's own preview.
        InventoryScreen.extractEntityInInventoryFollowsMouse(guiGraphics,
                originX + 26, top + 8, originX + 75, top + 78, 30, 0.0625F,
                mouseX, mouseY, client.player);
        callback.cancel();
    }

    /**
     * Recomputes the width after the column count changes; resizing to the current size runs init
     * again, which rebuilds the button and moves the labels by the difference.
     */
    @Override
    public void inventoryexpansion$refreshDimensions() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }
        int columns = ((ExpandedPlayerData) client.player).inventoryexpansion$getColumns();
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
        accessor.inventoryexpansion$setImageWidth(
                InventoryExpansionLayout.BASE_IMAGE_WIDTH + columns * InventoryExpansionLayout.SLOT_SPACING);

        ScreenAccessor screen = (ScreenAccessor) this;
        ((Screen) (Object) this).resize(screen.inventoryexpansion$getWidth(),
                screen.inventoryexpansion$getHeight());
    }
}
