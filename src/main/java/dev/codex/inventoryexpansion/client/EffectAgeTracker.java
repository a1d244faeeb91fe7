/*
 * Stamps each of the local player's active effects with the client tick count at which it first
 * appeared, using one static map and counter shared by all methods. tick must run every client
 * tick to advance the counter, add new effects and drop ended ones; firstSeen and sortNewestFirst
 * only read that state.
 */
package dev.codex.inventoryexpansion.client;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Remembers when each active effect was first seen so effects can be ordered newest first.
 */
public final class EffectAgeTracker {
    private static final Map<Holder<MobEffect>, Long> FIRST_SEEN = new HashMap<>();
    private static long tickCounter;

    private EffectAgeTracker() {
    }

    public static void tick(Minecraft minecraft) {
        if (minecraft.player == null) {
            // Without a player every stamp is discarded and the counter does not advance.
            FIRST_SEEN.clear();
            return;
        }
        tickCounter++;
        Set<Holder<MobEffect>> present = new HashSet<>();
        for (MobEffectInstance effect : minecraft.player.getActiveEffects()) {
            present.add(effect.getEffect());
            FIRST_SEEN.putIfAbsent(effect.getEffect(), tickCounter);
        }
        // Ended effects lose their stamp, so an effect applied again later is stamped anew and
        // sorts as newer.
        FIRST_SEEN.keySet().retainAll(present);
    }

    public static long firstSeen(Holder<MobEffect> effect) {
        // An effect with no stamp counts as seen on the current tick, which makes it the newest.
        return FIRST_SEEN.getOrDefault(effect, tickCounter);
    }

    public static void sortNewestFirst(List<MobEffectInstance> effects) {
        // Negating the stamp puts later ticks first; effects stamped on the same tick fall back to
        // MobEffectInstance's natural ordering.
        effects.sort(Comparator.<MobEffectInstance>comparingLong(
                effect -> -firstSeen(effect.getEffect())).thenComparing(Comparator.naturalOrder()));
    }
}
