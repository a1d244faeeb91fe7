// Stand-in for Minecraft 26.2's MobEffectInstance: an active effect with duration, amplifier and ambient flag.
package net.minecraft.world.effect;

import java.util.Comparator;

import net.minecraft.core.Holder;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    /**
     * Ties on ambient and duration fall to the id here; the game's order breaks them by effect
     * colour.
     */
    private static final Comparator<MobEffectInstance> ORDER = Comparator
            .comparing(MobEffectInstance::isAmbient)
            .thenComparingInt(MobEffectInstance::getDuration)
            .thenComparing(effect -> effect.getEffect().value().id());

    private final Holder<MobEffect> effect;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public MobEffectInstance copy() {
        return new MobEffectInstance(effect, duration, amplifier, ambient);
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        return ORDER.compare(this, other);
    }
}
