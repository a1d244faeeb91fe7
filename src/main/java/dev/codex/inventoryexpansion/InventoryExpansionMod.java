/*
 * Sets up the mod on the server side: it loads prices, registers the unlock, reset and sync
 * payloads, and hooks player join, copy and respawn events. The player entity, cast to
 * ExpandedPlayerData, holds the column count and the extra item container. Each change to them is
 * followed by ensureMenu, so the menu gains or loses slots, and by a SyncColumnsPayload to the
 * client. A full menu resync comes last, so the client's slot layout matches before contents
 * arrive.
 */
package dev.codex.inventoryexpansion;

import dev.codex.inventoryexpansion.network.ResetColumnsPayload;
import dev.codex.inventoryexpansion.network.SyncColumnsPayload;
import dev.codex.inventoryexpansion.network.UnlockColumnPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inventory Expansion: spend player XP on up to six extra storage columns,
 * three slots each. The server owns the player's column count and extra
 * contents; the client mirrors them.
 */
public final class InventoryExpansionMod implements ModInitializer {
    public static final String MOD_ID = "inventoryexpansion";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Prices must be loaded before any unlock request reads them.
        InventoryExpansionConfig.load();

        // Unlock and reset travel client to server; the column sync travels server to client.
        PayloadTypeRegistry.serverboundPlay().register(UnlockColumnPayload.TYPE, UnlockColumnPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ResetColumnsPayload.TYPE, ResetColumnsPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncColumnsPayload.TYPE, SyncColumnsPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(UnlockColumnPayload.TYPE,
                (payload, context) -> unlockNextColumn(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(ResetColumnsPayload.TYPE,
                (payload, context) -> resetColumns(context.player()));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                syncPlayer(handler.player));
        // Copies columns and extra items to the new entity, which replaces the old one; the alive
        // flag is ignored, so extras survive death too.
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) ->
                copyPlayerData(oldPlayer, newPlayer));
        // The respawned entity has its own menu, which needs its slots rebuilt and the client told
        // again.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                syncPlayer(newPlayer));

        LOGGER.info("Inventory Expansion initialized");
    }

    /**
     * Buy the column at the next upgrade index from this instance's config.
     */
    private static void unlockNextColumn(ServerPlayer serverPlayer) {
        // Requests arriving while another container is open are ignored.
        if (serverPlayer.containerMenu != serverPlayer.inventoryMenu) {
            return;
        }
        // A client that cannot receive the sync payload is never charged or upgraded.
        if (!ServerPlayNetworking.canSend(serverPlayer, SyncColumnsPayload.TYPE)) {
            return;
        }
        ExpandedPlayerData data = (ExpandedPlayerData) serverPlayer;
        int columns = data.inventoryexpansion$getColumns();
        if (columns >= InventoryExpansionLayout.MAX_COLUMNS) {
            return;
        }
        // Players with instant build, as in creative mode, unlock for free.
        boolean free = serverPlayer.getAbilities().instabuild;
        // The current column count is the upgrade index, and the server's own prices are used.
        // With 2 columns the third costs cost3, 40 levels by default.
        int cost = free ? 0 : InventoryExpansionConfig.serverCostFor(columns);
        if (!free && serverPlayer.experienceLevel < cost) {
            return;
        }
        if (!free) {
            serverPlayer.giveExperienceLevels(-cost);
        }
        // The count is raised before the menu rebuild, which reads it, and before the sync and
        // full-state broadcast that show the client the new slots.
        data.inventoryexpansion$setColumns(columns + 1);
        ensureMenu(serverPlayer.inventoryMenu, serverPlayer);
        ServerPlayNetworking.send(serverPlayer, SyncColumnsPayload.of(columns + 1));
        serverPlayer.inventoryMenu.broadcastFullState();
    }

    /** Returns all extra contents to the inventory (or drops overflow) before narrowing. */
    private static void resetColumns(ServerPlayer serverPlayer) {
        if (!ServerPlayNetworking.canSend(serverPlayer, SyncColumnsPayload.TYPE)) {
            return;
        }
        ExpandedPlayerData data = (ExpandedPlayerData) serverPlayer;
        // Stacks are copied out and their slots cleared before narrowing, so nothing is left in
        // the extra container once its columns are gone.
        List<ItemStack> returned = new ArrayList<>();
        SimpleContainer extras = data.inventoryexpansion$getExtraSlots();
        for (int i = 0; i < extras.getContainerSize(); i++) {
            ItemStack stack = extras.getItem(i);
            if (!stack.isEmpty()) {
                returned.add(stack.copy());
                extras.setItem(i, ItemStack.EMPTY);
            }
        }
        data.inventoryexpansion$setColumns(0);
        ensureMenu(serverPlayer.inventoryMenu, serverPlayer);
        ServerPlayNetworking.send(serverPlayer, SyncColumnsPayload.of(0));
        // Items go back only after the menu and client are narrowed; placeItemBackInInventory
        // drops whatever does not fit.
        for (ItemStack stack : returned) {
            serverPlayer.getInventory().placeItemBackInInventory(stack);
        }
        // Only resync when the player's own menu is open.
        if (serverPlayer.containerMenu == serverPlayer.inventoryMenu) {
            serverPlayer.inventoryMenu.broadcastFullState();
        }
    }

    /** Sends the column count, rebuilds the menu slots and resyncs the open player menu. */
    private static void syncPlayer(ServerPlayer serverPlayer) {
        if (!ServerPlayNetworking.canSend(serverPlayer, SyncColumnsPayload.TYPE)) {
            return;
        }
        // Sent even when the count is 0, so the client resets any columns it still shows.
        int columns = ((ExpandedPlayerData) serverPlayer).inventoryexpansion$getColumns();
        ServerPlayNetworking.send(serverPlayer, SyncColumnsPayload.of(columns));
        ensureMenu(serverPlayer.inventoryMenu, serverPlayer);
        if (serverPlayer.containerMenu == serverPlayer.inventoryMenu) {
            serverPlayer.inventoryMenu.broadcastFullState();
        }
    }

    private static void copyPlayerData(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        ExpandedPlayerData oldData = (ExpandedPlayerData) oldPlayer;
        ExpandedPlayerData newData = (ExpandedPlayerData) newPlayer;
        newData.inventoryexpansion$setColumns(oldData.inventoryexpansion$getColumns());
        // Copies every extra slot, not just unlocked ones, and copies each stack so the two
        // entities never share one.
        for (int i = 0; i < InventoryExpansionLayout.MAX_COLUMNS * InventoryExpansionLayout.SLOTS_PER_COLUMN; i++) {
            newData.inventoryexpansion$getExtraSlots().setItem(i,
                    oldData.inventoryexpansion$getExtraSlots().getItem(i).copy());
        }
    }

    /** Brings {@code menu}'s slots in line with the player's column count. */
    public static void ensureMenu(InventoryMenu menu, Player player) {
        // Menus that do not implement ExtendedMenuAccess are left unchanged.
        if (menu instanceof ExtendedMenuAccess extendedMenu) {
            extendedMenu.inventoryexpansion$ensureColumns(player);
        }
    }
}
