// Stand-in for Minecraft 26.2's GameType: the game modes the mod tells apart.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE
}
