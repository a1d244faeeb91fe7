/*
 * Client entry point that loads the theme, registers EffectAgeTracker.tick to run at the end of
 * every client tick, and listens for column sync payloads. Each payload is handled as a task on
 * the client thread: remote costs are stored first, then applySync sets the player's column count,
 * passes the inventory menu to ensureMenu, and resizes any open inventory screen.
 */
package dev.codex.inventoryexpansion.client;

import dev.codex.inventoryexpansion.ExpandedInventoryScreenAccess;
import dev.codex.inventoryexpansion.ExpandedPlayerData;
import dev.codex.inventoryexpansion.InventoryExpansionConfig;
import dev.codex.inventoryexpansion.InventoryExpansionMod;
import dev.codex.inventoryexpansion.network.SyncColumnsPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

public final class InventoryExpansionClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        InventoryExpansionTheme.load();
        ClientTickEvents.END_CLIENT_TICK.register(EffectAgeTracker::tick);
        ClientPlayNetworking.registerGlobalReceiver(SyncColumnsPayload.TYPE, (payload, context) -> {
            Minecraft minecraft = context.client();
            // execute schedules the update on the client's main thread, where player and screen
            // state are read and changed.
            minecraft.execute(() -> {
                InventoryExpansionConfig.applyRemote(payload.costs());
                applySync(minecraft, payload.columns());
            });
        });
    }

    /**
     * Columns are set before ensureMenu so the menu is checked against the new count, and screens
     * are refreshed last so they measure the updated menu.
     */
    private static void applySync(Minecraft minecraft, int columns) {
        // With no local player the sync is dropped here, although the costs were already applied.
        if (minecraft.player == null) {
            return;
        }
        ((ExpandedPlayerData) minecraft.player).inventoryexpansion$setColumns(columns);
        InventoryExpansionMod.ensureMenu(minecraft.player.inventoryMenu, minecraft.player);

        // Only the survival inventory and the creative inventory tab are resized; any other screen
        // is left as it is.
        Screen screen = minecraft.gui.screen();
        if (screen instanceof InventoryScreen inventoryScreen) {
            ((ExpandedInventoryScreenAccess) inventoryScreen).inventoryexpansion$refreshDimensions();
        } else if (screen instanceof CreativeModeInventoryScreen creativeScreen) {
            // Only refresh while the creative inventory tab is open.
            if (creativeScreen.isInventoryOpen()) {
                ((ExpandedCreativeInventoryScreenAccess) creativeScreen)
                        .inventoryexpansion$refreshDimensions();
            }
        }
    }
}
