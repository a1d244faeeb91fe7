// Stand-in for Minecraft 26.2's GuiEventListener: takes mouse clicks, key presses and typed characters.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean keyPressed(int key) {
        return false;
    }

    default boolean charTyped(char character) {
        return false;
    }
}
