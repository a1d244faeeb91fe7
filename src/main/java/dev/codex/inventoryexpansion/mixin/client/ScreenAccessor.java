/*
 * Mixin accessor on Screen that exposes its renderables list, width and height, and invokes its
 * protected addRenderableWidget so other mixins can register widgets.
 */
package dev.codex.inventoryexpansion.mixin.client;

import java.util.List;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenAccessor {

    @Accessor("renderables")
    List<Renderable> inventoryexpansion$getRenderables();

    @Accessor("width")
    int inventoryexpansion$getWidth();

    @Accessor("height")
    int inventoryexpansion$getHeight();

    /**
     * Returns the same widget it was given, typed as passed in.
     */
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable> T inventoryexpansion$invokeAddRenderableWidget(T widget);
}
