/*
 * Extends the creative screen's inventory tab with the player's extra inventory columns. It places
 * those extra menu slots in columns that alternate right and left of the vanilla image, paints a
 * backing panel, frame and slot tiles behind them, and shows a button that asks the server to
 * unlock the next column. A single sync routine does the layout work, and it runs after each tab
 * selection and on a dimension refresh. The rendering hooks then read the button position, cost
 * and denial timer that the sync stored. Every horizontal offset is measured from the image width
 * captured when the screen is constructed.
 */
package dev.codex.inventoryexpansion.mixin.client;

import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.ExpandedSlotOrder;
import dev.codex.inventoryexpansion.InventoryExpansionLayout;
import dev.codex.inventoryexpansion.InventoryExpansionMod;
import dev.codex.inventoryexpansion.client.ExpandedCreativeInventoryScreenAccess;
import dev.codex.inventoryexpansion.client.InventoryExpansionTheme;
import dev.codex.inventoryexpansion.client.PurchaseButton;
import dev.codex.inventoryexpansion.mixin.AbstractContainerMenuAccessor;
import dev.codex.inventoryexpansion.mixin.SlotAccessor;
import dev.codex.inventoryexpansion.network.UnlockColumnPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeModeInventoryScreenMixin implements ExpandedCreativeInventoryScreenAccess {
    @Shadow
    private static CreativeModeTab selectedTab;

    /**
     * Image width read once, at the end of the constructor; panel edges and slot X positions are
     * measured from this value, not from the current image width.
     */
    @Unique
    private int inventoryexpansion$vanillaImageWidth;

    /**
     * Starts as null, and init sets it back to null. The next sync on the inventory tab then
     * builds a new button and registers it as a renderable widget.
     */
    @Unique
    private PurchaseButton inventoryexpansion$purchaseButton;

    /**
     * Screen-space top-left of the button, recomputed on every sync; the hover test and denial
     * outline use these with a fixed 18 by 18 box.
     */
    @Unique
    private int inventoryexpansion$buttonX;

    @Unique
    private int inventoryexpansion$buttonY;

    /**
     * Experience-level cost shown in the overlay and checked before sending; it is 0 while the
     * player has instabuild.
     */
    @Unique
    private int inventoryexpansion$buttonCost;

    /**
     * Millisecond timestamp until which the denial outline is drawn; 0 means no outline.
     */
    @Unique
    private long inventoryexpansion$deniedUntil;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void inventoryexpansion$captureBaseWidth(
            LocalPlayer player,
            FeatureFlagSet featureSet,
            boolean operatorTabEnabled,
            CallbackInfo ci
    ) {
        // Stored before any layout work so later offsets use the width the constructor left.
        inventoryexpansion$vanillaImageWidth = ((AbstractContainerScreenAccessor) this).inventoryexpansion$getImageWidth();
    }

    @Inject(method = "init", at = @At("HEAD"))
    private void inventoryexpansion$resetButtonOnInit(CallbackInfo ci) {
        inventoryexpansion$purchaseButton = null;
        // Clears any pending denial outline, so a reopened screen never starts with one showing.
        inventoryexpansion$deniedUntil = 0L;
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void inventoryexpansion$updatePurchaseButtonHover(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float delta,
            CallbackInfo ci
    ) {
        var button = inventoryexpansion$purchaseButton;
        if (button != null) {
            // The hover flag is refreshed from the widget's own bounds at the start of each frame,
            // using half-open ranges on both axes.
            button.setPointerHovered(mouseX >= button.getX()
                    && mouseX < button.getX() + button.getWidth()
                    && mouseY >= button.getY()
                    && mouseY < button.getY() + button.getHeight());
        }
    }

    @Invoker("selectTab")
    protected abstract void inventoryexpansion$selectTab(CreativeModeTab tab);

    @Inject(method = "selectTab", at = @At("TAIL"))
    private void inventoryexpansion$updateExpandedInventoryTab(CreativeModeTab tab, CallbackInfo ci) {
        // Runs after vanilla has finished switching tabs, so the extra slots are repositioned and
        // the button is shown or hidden for the new tab.
        inventoryexpansion$syncLayoutAndButton();
    }

    @Inject(method = "slotClicked", at = @At("HEAD"), cancellable = true)
    private void inventoryexpansion$keepExpandedSlotsFromBecomingOutsideDrops(
            Slot slot,
            int slotIndex,
            int button,
            ContainerInput inputType,
            CallbackInfo ci
    ) {
        // Only clicks on the inventory tab with a real slot are considered; everything else goes
        // to vanilla untouched.
        if (!((CreativeModeInventoryScreen) (Object) this).isInventoryOpen() || slot == null) {
            return;
        }

        // Only a THROW arriving with slot index -999 is intercepted.
        if (slotIndex != -999 || inputType != ContainerInput.THROW) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // The slot must belong to the local player's own inventory container, otherwise its
        // container index would not map through ExpandedSlotOrder.
        if (player == null || slot.container != player.getInventory()) {
            return;
        }

        // For an extra slot, the click is replayed as a PICKUP on the survival inventory menu at
        // the mapped menu slot, with the same mouse button. The changes are then broadcast, and
        // vanilla's handling of this click is cancelled.
        if (ExpandedSlotOrder.isExtraContainerSlot(slot.getContainerSlot())) {
            player.inventoryMenu.clicked(
                    ExpandedSlotOrder.toMenuSlot(slot.getContainerSlot()),
                    button,
                    ContainerInput.PICKUP,
                    player
            );
            player.inventoryMenu.broadcastChanges();
            ci.cancel();
        }
    }

    @Inject(
            method = "extractBackground",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blit(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIFFIIII)V",
                    shift = At.Shift.AFTER
            )
    )
    private void inventoryexpansion$drawExpansionBackground(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float delta,
            CallbackInfo ci
    ) {
        // Runs right after the vanilla background blit, so the panels drawn here sit on top of the
        // background texture but under the slots and items.
        if (!inventoryexpansion$isExpandedInventoryTab()) {
            return;
        }

        int columns = inventoryexpansion$columns();
        if (columns <= 0) {
            return;
        }

        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
        int guiLeft = accessor.inventoryexpansion$getLeftPos();
        int guiTop = accessor.inventoryexpansion$getTopPos();
        int leftColumns = InventoryExpansionLayout.leftColumns(columns);
        int rightColumns = InventoryExpansionLayout.rightColumns(columns);
        int leftSeamOverlap = InventoryExpansionTheme.panelLeftSeamOverlap();
        int rightSeamOverlap = InventoryExpansionTheme.panelRightSeamOverlap();
        int leftFrameOverlap = InventoryExpansionTheme.panelLeftFrameOverlap();
        int rightFrameOverlap = InventoryExpansionTheme.panelRightFrameOverlap();
        // Outer left edge: each slot's drawn box starts one pixel left of its slot X, which is 9
        // minus k spacings. The leftmost slot box therefore begins at guiLeft + 8 - leftColumns *
        // SLOT_SPACING, and the edge adds the panel margin and the theme's extra margin beyond
        // that.
        int leftPanelLeft = guiLeft + 8
                - leftColumns * InventoryExpansionLayout.SLOT_SPACING
                - InventoryExpansionLayout.PANEL_SLOT_MARGIN
                - InventoryExpansionTheme.creativePanelLeftOuterExtraMargin();
        // Outer right edge: the first right column sits at imageWidth - 24, inside the vanilla
        // image. Each further right column adds one spacing, and the panel and right-side margins
        // are added after the last one.
        int rightPanelRight = guiLeft + inventoryexpansion$vanillaImageWidth - 7
                + (rightColumns - 1) * InventoryExpansionLayout.SLOT_SPACING
                + InventoryExpansionLayout.PANEL_SLOT_MARGIN
                + InventoryExpansionLayout.PANEL_RIGHT_EXTRA_MARGIN;
        // The panel spans from the drawn box of row 0 down to one spacing past row 2, covering
        // three rows of slots.
        int top = guiTop + inventoryexpansion$creativeSlotY(0) - 1;
        int bottom = guiTop + inventoryexpansion$creativeSlotY(2) - 1 + InventoryExpansionLayout.SLOT_SPACING;
        int topBorderY = top - 1;
        int bottomBorderY = bottom + 1;

        if (leftColumns > 0) {
            graphics.fill(
                    leftPanelLeft,
                    topBorderY,
                    guiLeft + leftSeamOverlap,
                    bottomBorderY,
                    InventoryExpansionTheme.panelColor()
            );
        }
        // A right panel is needed only from the second right column on, because the first right
        // column lies inside the vanilla image.
        if (rightColumns > 1) {
            graphics.fill(
                    guiLeft + inventoryexpansion$vanillaImageWidth - rightSeamOverlap,
                    topBorderY,
                    rightPanelRight,
                    bottomBorderY,
                    InventoryExpansionTheme.panelColor()
            );
        }

        // Black frame: top and bottom edges plus a 1px outer side bar.
        int frameTop = topBorderY - 1;
        // The bottom frame line sits one pixel below the panel fill, mirroring the top line one
        // pixel above it.
        int frameBottom = bottomBorderY;
        if (leftColumns > 0) {
            graphics.fill(leftPanelLeft, frameTop, guiLeft + leftFrameOverlap, frameTop + 1, 0xFF000000);
            graphics.fill(leftPanelLeft, frameBottom, guiLeft + leftFrameOverlap, frameBottom + 1, 0xFF000000);
            graphics.fill(leftPanelLeft, frameTop + 1, leftPanelLeft + 1, frameBottom, 0xFF000000);
        }
        if (rightColumns > 1) {
            int seamX = guiLeft + inventoryexpansion$vanillaImageWidth - rightFrameOverlap;
            graphics.fill(seamX, frameTop, rightPanelRight, frameTop + 1, 0xFF000000);
            graphics.fill(seamX, frameBottom, rightPanelRight, frameBottom + 1, 0xFF000000);
            graphics.fill(rightPanelRight - 1, frameTop + 1, rightPanelRight, frameBottom, 0xFF000000);
        }

        // One slot tile is drawn per extra slot, at the same position the slot itself was given,
        // shifted by one pixel to frame the 16-pixel item area.
        for (int i = 0; i < columns * InventoryExpansionLayout.SLOTS_PER_COLUMN; i++) {
            int slotX = guiLeft + inventoryexpansion$creativeSlotX(i) - 1;
            int slotY = guiTop + inventoryexpansion$creativeSlotY(i) - 1;
            InventoryExpansionTheme.drawSlot(graphics, slotX, slotY);
        }
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void inventoryexpansion$drawPurchaseFeedback(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float delta,
            CallbackInfo ci
    ) {
        Minecraft minecraft = Minecraft.getInstance();
        if (inventoryexpansion$purchaseButton == null
                || !inventoryexpansion$purchaseButton.visible
                || minecraft.player == null) {
            return;
        }

        // The same fixed 18 by 18 box is used here rather than the widget bounds that drive the
        // hover flag.
        boolean hovered = mouseX >= inventoryexpansion$buttonX
                && mouseX < inventoryexpansion$buttonX + 18
                && mouseY >= inventoryexpansion$buttonY
                && mouseY < inventoryexpansion$buttonY + 18;

        // After a refused click, a 20 by 20 outline surrounds the button box for the remaining
        // denial window.
        if (System.currentTimeMillis() < inventoryexpansion$deniedUntil) {
            graphics.outline(
                    inventoryexpansion$buttonX - 1,
                    inventoryexpansion$buttonY - 1,
                    20,
                    20,
                    0x88D64A4A
            );
        }

        if (hovered) {
            // The affordability test matches the button's own pre-send check, so the overlay
            // colour predicts whether clicking will send.
            boolean affordable = minecraft.player.getAbilities().instabuild
                    || minecraft.player.experienceLevel >= inventoryexpansion$buttonCost;
            inventoryexpansion$drawCostOverlay(graphics, mouseX, mouseY, affordable, minecraft);
        }
    }

    @Unique
    private void inventoryexpansion$syncLayoutAndButton() {
        Minecraft minecraft = Minecraft.getInstance();
        AbstractContainerScreenAccessor accessor = (AbstractContainerScreenAccessor) this;
        boolean inventoryTab = ((CreativeModeInventoryScreen) (Object) this).isInventoryOpen();
        // Columns are read only when the inventory tab is open and a player exists; otherwise the
        // button is hidden and the slots are left where they are.
        int columns = inventoryTab && minecraft.player != null
                ? ((ExpandedPlayerData) minecraft.player).inventoryexpansion$getColumns()
                : 0;
        if (!inventoryTab || minecraft.player == null) {
            if (inventoryexpansion$purchaseButton != null) {
                inventoryexpansion$purchaseButton.visible = false;
            }
            return;
        }

        // The survival inventory menu goes through ensureMenu before the slot list is indexed from
        // EXTRA_MENU_START.
        InventoryExpansionMod.ensureMenu(minecraft.player.inventoryMenu, minecraft.player);
        inventoryexpansion$positionCreativeSlots(columns, accessor);

        // Once the maximum column count is reached, nothing more can be bought, so the button is
        // hidden while the slots stay positioned.
        if (columns >= InventoryExpansionLayout.MAX_COLUMNS) {
            if (inventoryexpansion$purchaseButton != null) {
                inventoryexpansion$purchaseButton.visible = false;
            }
            return;
        }

        int extraSlots = columns * InventoryExpansionLayout.SLOTS_PER_COLUMN;
        inventoryexpansion$buttonCost = minecraft.player.getAbilities().instabuild
                ? 0
                : InventoryExpansionLayout.costFor(columns);
        // The button takes the position of the next column's second-row slot. For example, with
        // one column unlocked it goes to creative index SLOTS_PER_COLUMN + 1, which is on the left
        // side at 9 - SLOT_SPACING.
        inventoryexpansion$buttonX = accessor.inventoryexpansion$getLeftPos()
                + inventoryexpansion$creativeSlotX(extraSlots) - 1;
        inventoryexpansion$buttonY = accessor.inventoryexpansion$getTopPos()
                + inventoryexpansion$creativeSlotY(extraSlots + 1) - 1;

        // The button is created and registered only once per init; later syncs just move it and
        // update its flags.
        if (inventoryexpansion$purchaseButton == null) {
            inventoryexpansion$purchaseButton = new PurchaseButton(
                    inventoryexpansion$buttonX,
                    inventoryexpansion$buttonY,
                    button -> {
                        Minecraft client = Minecraft.getInstance();
                        if (ClientPlayNetworking.canSend(UnlockColumnPayload.TYPE)
                                && client.player != null) {
                            // The level check is repeated client-side at click time. A shortfall
                            // starts a 450 ms denial outline instead of sending the payload.
                            if (!client.player.getAbilities().instabuild
                                    && client.player.experienceLevel < inventoryexpansion$buttonCost) {
                                inventoryexpansion$deniedUntil = System.currentTimeMillis() + 450L;
                                return;
                            }
                            ClientPlayNetworking.send(new UnlockColumnPayload());
                        }
                    }
            );
            ((ScreenAccessor) this).inventoryexpansion$invokeAddRenderableWidget(inventoryexpansion$purchaseButton);
        }

        inventoryexpansion$purchaseButton.setX(inventoryexpansion$buttonX);
        inventoryexpansion$purchaseButton.setY(inventoryexpansion$buttonY);
        // The button stays clickable only while the server accepts the unlock payload; it remains
        // visible either way.
        inventoryexpansion$purchaseButton.active = ClientPlayNetworking.canSend(UnlockColumnPayload.TYPE);
        inventoryexpansion$purchaseButton.visible = true;
    }

    @Unique
    private void inventoryexpansion$positionCreativeSlots(
            int columns,
            AbstractContainerScreenAccessor accessor
    ) {
        var menu = (AbstractContainerMenuAccessor) accessor.inventoryexpansion$getMenu();
        var slots = menu.inventoryexpansion$getSlots();
        int first = ExpandedSlotOrder.EXTRA_MENU_START;
        // The end index is clamped to the menu size, so a menu with fewer slots than the column
        // count implies just positions what exists.
        int end = Math.min(first + columns * InventoryExpansionLayout.SLOTS_PER_COLUMN, slots.size());

        for (int slotIndex = first; slotIndex < end; slotIndex++) {
            int creativeIndex = slotIndex - first;
            Slot slot = slots.get(slotIndex);
            SlotAccessor slotAccessor = (SlotAccessor) slot;
            slotAccessor.inventoryexpansion$setX(inventoryexpansion$creativeSlotX(creativeIndex));
            slotAccessor.inventoryexpansion$setY(inventoryexpansion$creativeSlotY(creativeIndex));
        }
    }

    @Unique
    private int inventoryexpansion$creativeSlotX(int creativeIndex) {
        // Even expansion columns go right and odd ones go left, each side advancing one spacing
        // per pair. For example, column 0 gives imageWidth - 24, column 1 gives 9 - S, column 2
        // gives imageWidth - 24 + S, and column 3 gives 9 - 2S.
        int expansionColumn = creativeIndex / InventoryExpansionLayout.SLOTS_PER_COLUMN;
        if ((expansionColumn & 1) == 0) {
            return inventoryexpansion$vanillaImageWidth - 24 + expansionColumn / 2 * InventoryExpansionLayout.SLOT_SPACING;
        }
        return 9 - (expansionColumn / 2 + 1) * InventoryExpansionLayout.SLOT_SPACING;
    }

    @Unique
    private int inventoryexpansion$creativeSlotY(int creativeIndex) {
        // The row comes from the index within its column, counted down from y 54 by one spacing
        // per row.
        return 54 + creativeIndex % InventoryExpansionLayout.SLOTS_PER_COLUMN * InventoryExpansionLayout.SLOT_SPACING;
    }

    @Unique
    private boolean inventoryexpansion$isExpandedInventoryTab() {
        // True only on the inventory tab with at least one extra column; the background hook draws
        // nothing otherwise.
        return ((CreativeModeInventoryScreen) (Object) this).isInventoryOpen()
                && inventoryexpansion$columns() > 0;
    }

    @Unique
    private int inventoryexpansion$columns() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return 0;
        }
        return ((ExpandedPlayerData) minecraft.player).inventoryexpansion$getColumns();
    }

    @Unique
    private void inventoryexpansion$drawCostOverlay(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            boolean affordable,
            Minecraft minecraft
    ) {
        String cost = Integer.toString(inventoryexpansion$buttonCost);
        // Sizes are in half-scale units, because the pose is scaled by 0.5 below. On screen the
        // box occupies halfWidth by halfHeight, rounded up.
        int width = 28 + minecraft.font.width(cost);
        int height = 22;
        int halfWidth = (width + 1) / 2;
        int halfHeight = (height + 1) / 2;
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        int x = mouseX + 2;
        // The box goes to the right of the cursor by default and flips to the left if it would
        // come within 2 pixels of the right edge.
        if (x + halfWidth + 2 > screenWidth) {
            x = mouseX - halfWidth - 2;
        }
        // The box goes above the cursor unless it would start above y 2, in which case it drops
        // below. For a 6-pixel cost string, width is 34 and halfWidth 17, so a cursor at (100, 50)
        // places it at (102, 38).
        int y = mouseY - halfHeight - 1;
        if (y < 2) {
            y = mouseY + 2;
        }
        // The final clamp keeps the box at least 2 pixels inside every screen edge, even after
        // flipping.
        x = Math.max(2, Math.min(x, screenWidth - halfWidth - 2));
        y = Math.max(2, Math.min(y, screenHeight - halfHeight - 2));
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        // Everything drawn before popMatrix is in half-size local coordinates starting at the box
        // origin, including the item at (3, 3) and the cost text at (22, 7).
        pose.scale(0.5F);

        graphics.fill(
                0,
                0,
                width,
                height,
                affordable ? 0xE5132017 : 0xE51F1010
        );
        graphics.outline(
                0,
                0,
                width,
                height,
                0xFF050607
        );
        graphics.item(Items.EXPERIENCE_BOTTLE.getDefaultInstance(), 3, 3);
        graphics.text(minecraft.font, cost, 22, 7, 0xFFF1F1F1);
        pose.popMatrix();
    }

    @Override
    public void inventoryexpansion$refreshDimensions() {
        // On the inventory tab, the current tab is reselected so vanilla's tab setup runs first
        // and the TAIL hook then re-syncs. On any other tab, the sync only hides the button.
        if (((CreativeModeInventoryScreen) (Object) this).isInventoryOpen()) {
            inventoryexpansion$selectTab(selectedTab);
            return;
        }
        inventoryexpansion$syncLayoutAndButton();
    }
}
