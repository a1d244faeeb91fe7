// Stand-in for Minecraft 26.2's client: its player, level, screen, window and font; ticks and draws frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    private final Window window = new Window(640, 360);
    public LocalPlayer player;
    public Level level;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Runs the task on the client thread; every caller here is on it. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        if (player != null) {
            player.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws the open screen with the mouse at (mouseX, mouseY). */
    public GuiGraphicsExtractor drawFrame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractBackground(graphics, mouseX, mouseY, 0.0F);
            screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }
}
