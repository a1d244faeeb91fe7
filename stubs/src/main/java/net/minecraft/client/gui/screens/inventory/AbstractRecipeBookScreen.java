// Stand-in for Minecraft 26.2's AbstractRecipeBookScreen: a container screen with a recipe book button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected AbstractRecipeBookScreen(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    protected abstract ScreenPosition getRecipeBookButtonPosition();
}
