// Stand-in for Minecraft 26.2's InventoryScreen: the survival inventory, with the player and its effects beside it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<InventoryMenu> {
    public static final Identifier INVENTORY_LOCATION =
            Identifier.withDefaultNamespace("textures/gui/container/inventory.png");

    private final EffectsInInventory effects;
    private Button recipeBookButton;

    public InventoryScreen(Player player) {
        super(player.inventoryMenu, player.getInventory(), Component.translatable("container.crafting"));
        this.titleLabelX = 97;
        this.effects = new EffectsInInventory(this);
    }

    @Override
    protected void init() {
        super.init();
        ScreenPosition position = getRecipeBookButtonPosition();
        // Clicking this button does nothing here, while in Minecraft the recipe book button opens
        // and closes the recipe book.
        recipeBookButton = addRenderableWidget(Button.builder(Component.literal("R"), button -> { })
                .bounds(position.x(), position.y(), 20, 18).build());
    }

    public Button getRecipeBookButton() {
        return recipeBookButton;
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        return new ScreenPosition(leftPos + 104, height / 2 - 22);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        graphics.blit(RenderPipelines.GUI_TEXTURED, INVENTORY_LOCATION, leftPos, topPos, 0.0F, 0.0F, imageWidth,
                imageHeight, 256, 256);
        extractEntityInInventoryFollowsMouse(graphics, leftPos + 26, topPos + 8, leftPos + 75, topPos + 78, 30,
                0.0625F, mouseX, mouseY, minecraft.player);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        effects.extractRenderState(graphics, mouseX, mouseY);
    }

    /** The player model is drawn as a dark placeholder box. */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x1, int y1, int x2,
            int y2, int scale, float yOffset, float mouseX, float mouseY, Player player) {
        // The scale, yOffset, mouse position and player arguments are ignored, so the box never
        // turns to follow the mouse.
        graphics.fill(x1, y1, x2, y2, 0xFF000000);
    }
}
