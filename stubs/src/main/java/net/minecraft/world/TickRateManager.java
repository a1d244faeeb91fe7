// Stand-in for Minecraft 26.2's TickRateManager: the level's ticks per second.
package net.minecraft.world;

public class TickRateManager {
    private final float tickrate = 20.0F;

    public float tickrate() {
        return tickrate;
    }
}
