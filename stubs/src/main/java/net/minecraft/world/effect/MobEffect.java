// Stand-in for Minecraft 26.2's MobEffect: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public String getDescriptionId() {
        return "effect.minecraft." + id;
    }
}
