// Stand-in for Minecraft 26.2's EffectsInInventory: the active effects listed right of a container screen.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;

public class EffectsInInventory {
    private static final Identifier EFFECT_BACKGROUND_LARGE_SPRITE =
            Identifier.withDefaultNamespace("container/inventory/effect_background_large");
    private static final Identifier EFFECT_BACKGROUND_AMBIENT_LARGE_SPRITE =
            Identifier.withDefaultNamespace("container/inventory/effect_background_ambient_large");
    private static final Identifier EFFECT_BACKGROUND_SMALL_SPRITE =
            Identifier.withDefaultNamespace("container/inventory/effect_background_small");
    private static final Identifier EFFECT_BACKGROUND_AMBIENT_SMALL_SPRITE =
            Identifier.withDefaultNamespace("container/inventory/effect_background_ambient_small");
    private static final int WIDE = 120;

    private AbstractContainerScreen<?> screen;
    private Minecraft minecraft;

    public EffectsInInventory(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        this.minecraft = Minecraft.getInstance();
    }

    /** One tile a row, wide with the name when there is room, else small; none when not even that fits. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = screen.leftPos + screen.imageWidth + 2;
        int room = screen.width - x;
        List<MobEffectInstance> effects = new ArrayList<>(minecraft.player.getActiveEffects());
        if (effects.isEmpty() || room < 32) {
            return;
        }
        effects.sort(null);
        int width = room >= WIDE ? WIDE : 32;
        int step = effects.size() > 5 ? 132 / (effects.size() - 1) : 33;
        int y = screen.topPos;
        for (MobEffectInstance effect : effects) {
            Component name = getEffectName(effect);
            Component duration = MobEffectUtil.formatDuration(effect, 1.0F,
                    minecraft.level.tickRateManager().tickrate());
            int drawn = extractBackground(graphics, minecraft.font, name, duration, x, y, effect.isAmbient(), width);
            extractText(graphics, name, duration, minecraft.font, x, y, drawn, 32, mouseX, mouseY);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(effect.getEffect()), x + 7,
                    y + 7, 18, 18);
            y += step;
        }
    }

    private Component getEffectName(MobEffectInstance effect) {
        Component name = Component.translatable(effect.getEffect().value().getDescriptionId());
        return effect.getAmplifier() > 0 ? name.copy().append(" " + (effect.getAmplifier() + 1)) : name;
    }

    private int extractBackground(GuiGraphicsExtractor graphics, Font font, Component name, Component duration,
            int x, int y, boolean ambient, int minWidth) {
        boolean wide = minWidth >= WIDE;
        Identifier sprite = wide
                ? ambient ? EFFECT_BACKGROUND_AMBIENT_LARGE_SPRITE : EFFECT_BACKGROUND_LARGE_SPRITE
                : ambient ? EFFECT_BACKGROUND_AMBIENT_SMALL_SPRITE : EFFECT_BACKGROUND_SMALL_SPRITE;
        int width = wide ? Math.max(minWidth, 28 + font.width(name.getString()) + 4) : 32;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, width, 32);
        return width;
    }

    private void extractText(GuiGraphicsExtractor graphics, Component name, Component duration, Font font, int x,
            int y, int width, int height, int mouseX, int mouseY) {
        if (width >= WIDE) {
            graphics.text(font, name, x + 28, y + 6, 0xFFFFFFFF);
            graphics.text(font, duration, x + 28, y + 16, 0xFF7F7F7F);
        } else if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
            // A hovered small tile gets its name drawn as plain text here, while Minecraft shows a
            // tooltip with both the effect's name and its remaining time.
            graphics.text(font, name, mouseX + 12, mouseY - 12, 0xFFFFFFFF);
        }
    }
}
