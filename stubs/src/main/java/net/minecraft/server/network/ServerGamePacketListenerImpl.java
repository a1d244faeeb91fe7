// Stand-in for Minecraft 26.2's play connection, in memory: the server's handlers and the client's packet handling.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl implements ContainerSynchronizer {
    public final ServerPlayer player;
    public final Minecraft client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Minecraft client) {
        this.player = player;
        this.client = client;
    }

    /** Server to client: a slot of one of the player's menus changed. */
    @Override
    public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
        LocalPlayer local = client.player;
        AbstractContainerMenu target = menu.containerId == 0 ? local.inventoryMenu : local.containerMenu;
        if (target.containerId == menu.containerId && slot < target.slots.size()) {
            target.setItem(slot, menu.getStateId(), stack);
        }
    }

    /** Server to client: open the chest screen over a client copy of the chest menu. */
    public void openChestScreen(ChestMenu menu, Component title) {
        LocalPlayer local = client.player;
        int rows = menu.getRowCount();
        ChestMenu clientMenu = new ChestMenu(menu.containerId, local.getInventory(), new SimpleContainer(rows * 9), rows);
        local.containerMenu = clientMenu;
        client.gui.setScreen(new ContainerScreen(clientMenu, local.getInventory(), title));
    }

    /** Client to server: a click on the open menu. */
    public void handleContainerClick(int containerId, int slotId, int button, ContainerInput input) {
        if (player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slotId, button, input, player);
            player.containerMenu.broadcastChanges();
        }
    }

    /** Client to server: pick block. An item in the inventory is brought to the hotbar; creative players get one. */
    public void handlePickItem(ItemStack stack) {
        Inventory inventory = player.getInventory();
        int slot = inventory.findSlotMatchingItem(stack);
        if (slot >= 0 && slot < 9) {
            inventory.setSelectedSlot(slot);
        } else if (slot >= 0) {
            inventory.pickSlot(slot);
        } else if (player.hasInfiniteMaterials()) {
            inventory.addAndPickItem(stack);
        }
        player.inventoryMenu.broadcastChanges();
    }

    /** Client to server: a creative player set an inventory slot. */
    public void handleSetCreativeModeSlot(int slot, ItemStack stack) {
        if (player.hasInfiniteMaterials() && slot >= 0 && slot < player.inventoryMenu.slots.size()) {
            player.inventoryMenu.getSlot(slot).setByPlayer(stack);
        }
    }
}
