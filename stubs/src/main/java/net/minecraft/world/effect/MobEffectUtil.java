// Stand-in for Minecraft 26.2's MobEffectUtil: an effect's remaining time as m:ss.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil {
    private MobEffectUtil() {
    }

    public static Component formatDuration(MobEffectInstance effect, float scale, float ticksPerSecond) {
        int seconds = (int) Math.floor(effect.getDuration() * scale / ticksPerSecond);
        return Component.literal(String.format("%d:%02d", seconds / 60, seconds % 60));
    }
}
