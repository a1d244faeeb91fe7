// Stand-in for Minecraft 26.2's ServerPlayer: the server's player, mirrored to its client through its connection.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(Level level, String name) {
        super(level, name);
    }

    public void setGameMode(GameType gameType) {
        getAbilities().instabuild = gameType == GameType.CREATIVE;
        connection.client.player.getAbilities().instabuild = getAbilities().instabuild;
    }

    @Override
    public void giveExperienceLevels(int levels) {
        super.giveExperienceLevels(levels);
        connection.client.player.experienceLevel = experienceLevel;
    }

    @Override
    public void addEffect(MobEffectInstance effect) {
        super.addEffect(effect);
        connection.client.player.addEffect(effect.copy());
    }

    /** Opens a chest's menu here and on the client. */
    public void openMenu(SimpleContainer chest, Component title) {
        containerCounter = containerCounter % 100 + 1;
        ChestMenu menu = new ChestMenu(containerCounter, getInventory(), chest, chest.getContainerSize() / 9);
        containerMenu = menu;
        menu.setSynchronizer(connection);
        connection.openChestScreen(menu, title);
        menu.broadcastFullState();
    }

    /**
     * Always drops the whole inventory and does nothing else, with no keepInventory check, while
     * Minecraft's death handling also keeps the inventory under that game rule.
     */
    public void die() {
        getInventory().dropAll();
    }

    /** Takes over the old player's inventory and levels when it comes back alive (from the End). */
    public void restoreFrom(ServerPlayer oldPlayer, boolean alive) {
        // The keepInventory game rule is not consulted, so after a death nothing carries over
        // here, unlike Minecraft.
        if (alive) {
            getInventory().replaceWith(oldPlayer.getInventory());
            experienceLevel = oldPlayer.experienceLevel;
        }
        getAbilities().instabuild = oldPlayer.getAbilities().instabuild;
    }
}
