// Stand-in for Minecraft 26.2's LocalPlayer: the client's player, linked to the server through its connection.
package net.minecraft.client.player;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public ServerGamePacketListenerImpl connection;

    public LocalPlayer(Level level, String name) {
        super(level, name);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        // Closes the server player's menu directly; the game sends a close packet instead.
        connection.player.closeContainer();
    }
}
