// Stand-in for Minecraft 26.2's GuiGraphicsExtractor: draws into an image; missing textures, sprites and items are flat placeholders.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    private static final Map<Identifier, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private static final java.awt.Font TEXT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final BufferedImage image;
    private final Graphics2D canvas;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        canvas = image.createGraphics();
        canvas.setFont(TEXT);
    }

    public BufferedImage image() {
        return image;
    }

    /** Every text drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** The flat colour a missing sprite, texture or item is drawn in. */
    public static int placeholderColor(String id) {
        return 0xFF000000 | id.hashCode() & 0xFFFFFF;
    }

    private Graphics2D posed(int color) {
        canvas.setTransform(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
        canvas.setColor(new Color(color, true));
        return canvas;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        posed(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(text);
        // The font argument is ignored here and text is drawn in a fixed 8-point monospaced AWT
        // font, moved down 7 because AWT puts the baseline at y; Minecraft draws with the given
        // font.
        posed(color).drawString(text, x, y + 7);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String shown = text.getString();
        text(font, shown, x - font.width(shown) / 2, y, color);
    }

    /** Draws the (u, v, width, height) part of a texture of textureWidth x textureHeight from the class path. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        Optional<BufferedImage> loaded = TEXTURES.computeIfAbsent(texture, GuiGraphicsExtractor::load);
        if (loaded.isEmpty()) {
            fill(x, y, x + width, y + height, 0xFFC6C6C6);
            outline(x, y, width, height, 0xFF555555);
            return;
        }
        BufferedImage source = loaded.get();
        float scaleX = source.getWidth() / (float) textureWidth;
        float scaleY = source.getHeight() / (float) textureHeight;
        posed(0).drawImage(source, x, y, x + width, y + height, (int) (u * scaleX), (int) (v * scaleY),
                (int) ((u + width) * scaleX), (int) ((v + height) * scaleY), null);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, -1);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int tint) {
        // Unlike Minecraft, which draws the named sprite from its atlas, this always fills a flat
        // placeholder colour; the tint only sets the alpha byte, since tint | 0xFFFFFF keeps every
        // colour channel.
        fill(x, y, x + width, y + height, placeholderColor(sprite.toString()) & (tint | 0xFFFFFF));
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        fill(x + 1, y + 1, x + 15, y + 15, placeholderColor(stack.getItem().toString()));
        if (stack.getCount() > 1) {
            text(null, Integer.toString(stack.getCount()), x + 17 - 6 * Integer.toString(stack.getCount()).length(),
                    y + 8, 0xFFFFFFFF);
        }
    }

    private static Optional<BufferedImage> load(Identifier texture) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.of(ImageIO.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
