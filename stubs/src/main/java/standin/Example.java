// The start: does the host's part on the stand-in game: boots the mods, joins one player, draws the inventory to a PNG.
package standin;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.MinecraftServer;

/**
 * Runs the main and then the client entrypoints, joins one player, ticks, opens the inventory and
 * saves that frame as inventory.png.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws IOException {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Minecraft minecraft = new Minecraft();
        MinecraftServer server = new MinecraftServer();
        server.join(minecraft, "Steve");
        minecraft.tick();
        minecraft.gui.setScreen(new InventoryScreen(minecraft.player));
        File png = new File("inventory.png").getAbsoluteFile();
        ImageIO.write(minecraft.drawFrame(0, 0).image(), "png", png);
        System.out.println("Wrote " + png);
    }
}
