// Stand-in for Minecraft 26.2's Font: 6 px a character, 9 px a line.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Every character counts 6 px here; the game's Font adds up each glyph's own width.
        return text.length() * 6;
    }
}
