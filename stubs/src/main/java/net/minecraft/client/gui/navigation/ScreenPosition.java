// Stand-in for Minecraft 26.2's ScreenPosition: a point on the screen.
package net.minecraft.client.gui.navigation;

public record ScreenPosition(int x, int y) {
}
