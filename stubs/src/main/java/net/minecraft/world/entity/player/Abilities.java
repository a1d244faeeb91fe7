// Stand-in for Minecraft 26.2's Abilities: instabuild is set in creative mode.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
