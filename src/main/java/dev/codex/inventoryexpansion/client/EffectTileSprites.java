/*
 * Collects every static Identifier field of EffectsInInventory on first use, then picks one
 * non-ambient and one ambient background by substring tests on the identifier text. background
 * runs this lookup once and then reuses the cached pair. When no ambient sprite was picked it
 * returns the normal one, and that can itself be null if nothing matched.
 */
package dev.codex.inventoryexpansion.client;

import dev.codex.inventoryexpansion.InventoryExpansionMod;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.EffectsInInventory;
import net.minecraft.resources.Identifier;

/**
 * Resolves the vanilla effect-tile background sprites by reflecting over {@link EffectsInInventory}
 * so this doesn't depend on the exact small/large and normal/ambient field names.
 */
public final class EffectTileSprites {
    private static boolean resolved;
    private static Identifier normal;
    private static Identifier ambient;

    private EffectTileSprites() {
    }

    public static Identifier background(boolean ambientEffect) {
        resolve();
        return ambientEffect && ambient != null ? ambient : normal;
    }

    private static void resolve() {
        if (resolved) {
            return;
        }
        // Marked before scanning, so a failed or empty scan is not repeated on later calls.
        resolved = true;
        List<Identifier> found = new ArrayList<>();
        try {
            for (Field field : EffectsInInventory.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())
                        || field.getType() != Identifier.class) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Identifier id) {
                    found.add(id);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Identifiers collected before the failure are kept, and both picks below still run on
            // that partial list.
            InventoryExpansionMod.LOGGER.warn("Could not inspect vanilla effect sprites", e);
        }
        normal = pick(found, false);
        ambient = pick(found, true);
        InventoryExpansionMod.LOGGER.info("Effect tile sprites: found={}, normal={}, ambient={}",
                found, normal, ambient);
    }

    /**
     * Returns the first identifier of the wanted kind that contains "background" and "small" but
     * not "large". If none has "small", it returns the first other qualifying one, else null.
     * Example: with names "x_background_large" and "y_background" and wantAmbient false, the first
     * is skipped as large and the second becomes the result.
     */
    private static Identifier pick(List<Identifier> found, boolean wantAmbient) {
        Identifier fallback = null;
        for (Identifier id : found) {
            String name = id.toString();
            // Any name containing "ambient" counts as ambient, so it can never be chosen as the
            // normal sprite.
            boolean isAmbient = name.contains("ambient");
            if (isAmbient != wantAmbient) {
                continue;
            }
            if (name.contains("large") || !name.contains("background")) {
                continue;
            }
            if (name.contains("small")) {
                return id;
            }
            if (fallback == null) {
                fallback = id;
            }
        }
        return fallback;
    }
}
