/*
 * Mixin accessor interface that gives direct read or write access to fields of vanilla container
 * screens and calls their protected outside-click check. Getters cover the menu, image size,
 * screen position and label positions. Setters are provided only for image width, left position
 * and the two label X offsets. The other mixin in this package uses the menu getter and the
 * invoker.
 */
package dev.codex.inventoryexpansion.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Narrow access to the read/write vanilla fields this mod needs from inventory-style screens. */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
	@Accessor("menu")
	AbstractContainerMenu inventoryexpansion$getMenu();

	@Accessor("imageWidth")
	int inventoryexpansion$getImageWidth();

	@Accessor("imageHeight")
	int inventoryexpansion$getImageHeight();

	@Mutable
	@Accessor("imageWidth")
	void inventoryexpansion$setImageWidth(int width);

	@Accessor("leftPos")
	int inventoryexpansion$getLeftPos();

	@Mutable
	@Accessor("leftPos")
	void inventoryexpansion$setLeftPos(int left);

	@Accessor("topPos")
	int inventoryexpansion$getTopPos();

	@Accessor("titleLabelX")
	int inventoryexpansion$getTitleLabelX();

	@Accessor("titleLabelX")
	void inventoryexpansion$setTitleLabelX(int x);

	@Accessor("inventoryLabelX")
	int inventoryexpansion$getInventoryLabelX();

	@Accessor("inventoryLabelX")
	void inventoryexpansion$setInventoryLabelX(int x);

	/**
	 * This calls the vanilla check directly, so a redirect of that same call can still get the
	 * original result without recursing into itself.
	 */
	@Invoker("hasClickedOutside")
	boolean inventoryexpansion$invokeHasClickedOutside(double mouseX, double mouseY, int leftPos, int topPos);
}
