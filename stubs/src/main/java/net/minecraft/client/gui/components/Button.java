// Stand-in for Minecraft 26.2's Button: a labelled widget that runs its action when clicked.
package net.minecraft.client.gui.components;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class Button extends AbstractWidget {
    public static final CreateNarration DEFAULT_NARRATION = message -> message;

    private final OnPress onPress;
    private BooleanSupplier highlighted;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
            CreateNarration narration) {
        super(x, y, width, height, message);
        // The narration argument is dropped here; Minecraft keeps it to build the narrator's text.
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Decides when the button is drawn highlighted, instead of mouse hover. */
    public void setOverrideRenderHighlightedSprite(BooleanSupplier highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    protected void onClick() {
        onPress.onPress(this);
    }

    @Override
    protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        boolean lit = highlighted != null ? highlighted.getAsBoolean() : isMouseOver(mouseX, mouseY);
        int face = !active ? 0xFF2F2F2F : lit ? 0xFF8C8CB4 : 0xFF6F6F6F;
        // Drawn as flat rectangles with an outline, not Minecraft's button sprites; the face
        // colour is chosen as inactive first, then highlighted, then plain.
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), face);
        graphics.outline(getX(), getY(), getWidth(), getHeight(), 0xFF000000);
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Component message);
    }

    public static class Plain extends Button {
        public Plain(int x, int y, int width, int height, Component message, OnPress onPress,
                CreateNarration narration) {
            super(x, y, width, height, message, onPress, narration);
        }
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Plain(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        }
    }
}
