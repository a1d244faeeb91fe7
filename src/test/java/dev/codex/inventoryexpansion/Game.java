package dev.codex.inventoryexpansion;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The host's part for the tests: the mod is booted once through fabric.mod.json, as the game does. */
final class Game {
    static final Minecraft MINECRAFT;
    static final MinecraftServer SERVER;

    static {
        FabricLoader loader = FabricLoader.getInstance();
        // Main entrypoints run before client ones, as when the game starts.
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // The static block runs once per JVM, so every test shares this client and server and the
        // state they leave behind.
        MINECRAFT = new Minecraft();
        SERVER = new MinecraftServer();
    }

    private Game() {
    }

    /** Leaves the world with the client's player, if any, and joins with this one. */
    static ServerPlayer join(String name) {
        if (MINECRAFT.player != null) {
            // The old player leaves first so only one is connected.
            SERVER.leave(MINECRAFT.player.connection.player);
        }
        return SERVER.join(MINECRAFT, name);
    }

    static int columns(Player player) {
        return ((ExpandedPlayerData) player).inventoryexpansion$getColumns();
    }

    static boolean click(double x, double y) {
        // Button 0 is the left button; the result says whether the screen took the click.
        return MINECRAFT.gui.screen().mouseClicked(x, y, 0);
    }

    /** Draws the open screen and saves it as target/frames/NAME.png. */
    static GuiGraphicsExtractor frame(String name, int mouseX, int mouseY) {
        GuiGraphicsExtractor frame = MINECRAFT.drawFrame(mouseX, mouseY);
        File file = new File("../frames/" + name + ".png");
        file.getParentFile().mkdirs();
        try {
            ImageIO.write(frame.image(), "png", file);
        } catch (IOException e) {
            // Rethrown unchecked so tests need not declare IOException.
            throw new UncheckedIOException(e);
        }
        return frame;
    }
}
