// Stand-in for Minecraft 26.2's CreativeModeInventoryScreen: tabs along the top, an item tab and the inventory tab.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public static final int TAB_WIDTH = 26;
    public static final int TAB_HEIGHT = 28;
    private static final SimpleContainer CONTAINER = new SimpleContainer(45);
    private static CreativeModeTab selectedTab = CreativeModeTab.BUILDING_BLOCKS;

    private final EffectsInInventory effects;
    private List<Slot> originalSlots;
    private Slot destroyItemSlot;

    /**
     * The enabledFeatures and operatorTabs arguments are ignored here; Minecraft uses them to
     * decide which tabs and items are shown.
     */
    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean operatorTabs) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.empty());
        this.imageWidth = 195;
        this.imageHeight = 136;
        this.effects = new EffectsInInventory(this);
    }

    public boolean isInventoryOpen() {
        return selectedTab.getType() == CreativeModeTab.Type.INVENTORY;
    }

    @Override
    protected void init() {
        super.init();
        LocalPlayer player = minecraft.player;
        player.inventoryMenu.setSynchronizer((menu, slot, stack) ->
                player.connection.handleSetCreativeModeSlot(slot, stack));
        selectTab(selectedTab);
    }

    @Override
    public void removed() {
        minecraft.player.inventoryMenu.setSynchronizer(null);
    }

    /**
     * Only item tabs and the inventory tab are handled here; Minecraft's search and saved-hotbar
     * tabs have their own behaviour.
     */
    private void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
        if (tab.getType() == CreativeModeTab.Type.INVENTORY) {
            AbstractContainerMenu inventoryMenu = minecraft.player.inventoryMenu;
            if (originalSlots == null) {
                originalSlots = List.copyOf(menu.slots);
            }
            menu.slots.clear();
            for (int i = 0; i < inventoryMenu.slots.size(); i++) {
                int x;
                int y;
                if (i >= 5 && i < 9) {
                    x = 54 + (i - 5) / 2 * 54;
                    y = 6 + (i - 5) % 2 * 27;
                } else if (i < 5) {
                    x = -2000;
                    y = -2000;
                } else if (i == 45) {
                    x = 35;
                    y = 20;
                } else {
                    x = 9 + (i - 9) % 9 * 18;
                    y = i >= 36 ? 112 : 54 + (i - 9) / 9 * 18;
                }
                menu.slots.add(new SlotWrapper(inventoryMenu.slots.get(i), i, x, y));
            }
            destroyItemSlot = new Slot(new SimpleContainer(1), 0, 173, 112);
            menu.slots.add(destroyItemSlot);
        } else {
            if (originalSlots != null) {
                menu.slots.clear();
                menu.slots.addAll(originalSlots);
                originalSlots = null;
            }
            CONTAINER.clearContent();
            List<Item> items = tab.getDisplayItems();
            for (int i = 0; i < items.size(); i++) {
                CONTAINER.setItem(i, items.get(i).getDefaultInstance());
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Every tab is hit-tested in one row above the image, in list order; Minecraft places its
        // tabs in a top and a bottom row.
        for (int i = 0; i < CreativeModeTab.TABS.size(); i++) {
            int x = leftPos + i * (TAB_WIDTH + 1);
            if (mouseX >= x && mouseX < x + TAB_WIDTH && mouseY >= topPos - TAB_HEIGHT && mouseY < topPos) {
                selectTab(CreativeModeTab.TABS.get(i));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        LocalPlayer player = minecraft.player;
        if (!isInventoryOpen()) {
            if (slot != null && slot.container == CONTAINER && slot.hasItem() && menu.getCarried().isEmpty()) {
                menu.setCarried(slot.getItem().copyWithCount(slot.getItem().getMaxStackSize()));
            } else {
                menu.clicked(slot == null ? slotId : slot.index, button, input, player);
            }
        } else if (slot == destroyItemSlot) {
            // The destroy slot only clears the carried stack here; in Minecraft a shift-click on
            // it also empties the player's whole inventory.
            menu.setCarried(ItemStack.EMPTY);
        } else {
            player.inventoryMenu.clicked(slot instanceof SlotWrapper wrapper ? wrapper.target.index : slotId, button,
                    input, player);
            player.inventoryMenu.broadcastChanges();
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        String texture = isInventoryOpen() ? "tab_inventory.png" : "tab_items.png";
        graphics.blit(RenderPipelines.GUI_TEXTURED,
                Identifier.withDefaultNamespace("textures/gui/container/creative_inventory/" + texture),
                leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        for (int i = 0; i < CreativeModeTab.TABS.size(); i++) {
            CreativeModeTab tab = CreativeModeTab.TABS.get(i);
            int x = leftPos + i * (TAB_WIDTH + 1);
            // Tabs are flat fills labelled with the first letter of their name, not Minecraft's
            // tab sprites with item icons.
            graphics.fill(x, topPos - TAB_HEIGHT, x + TAB_WIDTH, topPos, tab == selectedTab ? 0xFFC6C6C6 : 0xFF8B8B8B);
            graphics.text(font, tab.getDisplayName().getString().substring(0, 1), x + 10, topPos - 18, 0xFF404040);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        effects.extractRenderState(graphics, mouseX, mouseY);
    }

    /** The creative menu; on the inventory tab it shows wrappers of the player's inventory menu slots. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        private final AbstractContainerMenu inventoryMenu;

        public ItemPickerMenu(Player player) {
            super(0);
            this.inventoryMenu = player.inventoryMenu;
            for (int i = 0; i < 45; i++) {
                addSlot(new Slot(CONTAINER, i, 9 + i % 9 * 18, 18 + i / 9 * 18));
            }
            for (int i = 0; i < 9; i++) {
                addSlot(new Slot(player.getInventory(), i, 9 + i * 18, 112));
            }
        }

        /** The carried stack is the inventory menu's, on every tab. */
        @Override
        public ItemStack getCarried() {
            return inventoryMenu.getCarried();
        }

        @Override
        public void setCarried(ItemStack stack) {
            inventoryMenu.setCarried(stack);
        }

        /** Shift-click on the hotbar of an item tab clears the slot. */
        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            if (index >= slots.size() - 9 && index < slots.size() && slots.get(index).hasItem()) {
                slots.get(index).setByPlayer(ItemStack.EMPTY);
            }
            return ItemStack.EMPTY;
        }
    }

    static class SlotWrapper extends Slot {
        final Slot target;

        SlotWrapper(Slot target, int index, int x, int y) {
            super(target.container, target.getContainerSlot(), x, y);
            this.target = target;
            this.index = index;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return target.mayPlace(stack);
        }
    }
}
