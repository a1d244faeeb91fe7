// Stand-in for Minecraft 26.2's integrated server: loads, saves and respawns players, and ticks them.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MinecraftServer {
    /**
     * This is a single level shared by all players, while Minecraft's server keeps a level for
     * each dimension.
     */
    private final Level level = new Level(false);
    /**
     * Saved player data stays in this map for the life of the server and is never written to disk,
     * unlike Minecraft, which keeps a player file in the world folder.
     */
    private final Map<String, ValueOutput> playerData = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    public Level overworld() {
        return level;
    }

    /** Saved players by name: what a player file holds. */
    public Map<String, ValueOutput> playerData() {
        return playerData;
    }

    /** Loads the player from its saved data, connects the client to it, and fires JOIN. */
    public ServerPlayer join(Minecraft client, String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        ValueOutput saved = playerData.get(name);
        if (saved != null) {
            player.readAdditionalSaveData(new ValueInput(saved));
        }
        players.add(player);
        connect(player, client);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection,
                payload -> ServerPlayNetworking.send(player, payload), this);
        return player;
    }

    public void leave(ServerPlayer player) {
        ValueOutput saved = new ValueOutput();
        player.addAdditionalSaveData(saved);
        playerData.put(player.getName().getString(), saved);
        players.remove(player);
        player.connection.client.gui.setScreen(null);
        player.connection.client.player = null;
        player.connection.client.level = null;
        player.connection = null;
    }

    /** A new player replaces the old one: after death (alive = false) or on leaving the End (alive = true). */
    public ServerPlayer respawn(ServerPlayer oldPlayer, boolean alive) {
        ServerPlayer player = new ServerPlayer(level, oldPlayer.getName().getString());
        player.restoreFrom(oldPlayer, alive);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(oldPlayer, player, alive);
        players.set(players.indexOf(oldPlayer), player);
        connect(player, oldPlayer.connection.client);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, player, alive);
        return player;
    }

    public void tick() {
        for (ServerPlayer player : players) {
            player.tick();
            player.containerMenu.broadcastChanges();
        }
    }

    private static void connect(ServerPlayer player, Minecraft client) {
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player, client);
        LocalPlayer local = new LocalPlayer(new Level(true), player.getName().getString());
        local.connection = connection;
        local.experienceLevel = player.experienceLevel;
        local.getAbilities().instabuild = player.getAbilities().instabuild;
        client.player = local;
        client.level = local.level();
        player.connection = connection;
        player.inventoryMenu.setSynchronizer(connection);
        player.inventoryMenu.broadcastFullState();
    }
}
