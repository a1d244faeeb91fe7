// Stand-in for Minecraft 26.2's Hud: the sprite of each effect's icon.
package net.minecraft.client.gui;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public final class Hud {
    private Hud() {
    }

    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        return Identifier.withDefaultNamespace("mob_effect/" + effect.value().id());
    }
}
