// Stand-in for Minecraft 26.2's AbstractContainerScreen: a menu's image, its slots, and clicks on them.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots) {
            if (slot.isActive()) {
                // Slots are drawn as items only, without Minecraft's hover highlight or tooltips.
                graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            }
        }
        graphics.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040);
        graphics.text(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0xFF404040);
        graphics.item(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    protected Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos;
            double y = mouseY - topPos;
            if (slot.isActive() && x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) {
                return slot;
            }
        }
        return null;
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
        return mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = findSlot(mouseX, mouseY);
        int slotId = this.hasClickedOutside(mouseX, mouseY, leftPos, topPos) ? -999 : slot != null ? slot.index : -1;
        if (slotId == -1) {
            return false;
        }
        // Only pickup, throw and quick move are chosen here; Minecraft's container screen also
        // handles drag-splitting across slots, double-click collecting and the pick-block button.
        ContainerInput input = ContainerInput.PICKUP;
        if (menu.getCarried().isEmpty() && slotId == -999) {
            input = ContainerInput.THROW;
        } else if (menu.getCarried().isEmpty() && hasShiftDown()) {
            input = ContainerInput.QUICK_MOVE;
        }
        slotClicked(slot, slotId, button, input);
        return true;
    }

    /** A release over a slot inside the image belongs to this screen. */
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return !this.hasClickedOutside(mouseX, mouseY, leftPos, topPos) && findSlot(mouseX, mouseY) != null;
    }

    /** Clicks the menu here and on the server. */
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        if (slot != null) {
            slotId = slot.index;
        }
        menu.clicked(slotId, button, input, minecraft.player);
        minecraft.player.connection.handleContainerClick(menu.containerId, slotId, button, input);
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
