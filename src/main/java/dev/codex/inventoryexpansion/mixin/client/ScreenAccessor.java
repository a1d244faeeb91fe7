package dev.codex.inventoryexpansion.mixin.client;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ScreenAccessor {

    @Accessor("renderables")
    java.util.List<net.minecraft.client.gui.components.Renderable>
            inventoryexpansion$getRenderables();

    @Accessor("width")
    int inventoryexpansion$getWidth();

    @Accessor("height")
    int inventoryexpansion$getHeight();

    @Invoker("addRenderableWidget")
    <T extends net.minecraft.client.gui.components.events.GuiEventListener
            & net.minecraft.client.gui.components.Renderable>
            T inventoryexpansion$invokeAddRenderableWidget(T widget);
}
