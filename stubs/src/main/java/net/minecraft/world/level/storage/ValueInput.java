// Stand-in for Minecraft 26.2's ValueInput: reads back what a ValueOutput saved.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Reads the wrapped ValueOutput's map; a missing or mistyped key gives the fallback or an empty
 * list.
 */
public class ValueInput {
    private final ValueOutput saved;

    public ValueInput(ValueOutput saved) {
        this.saved = saved;
    }

    public int getIntOr(String key, int fallback) {
        return saved.values.get(key) instanceof Integer value ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> listOrEmpty(String key, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        List<T> decoded = new ArrayList<>();
        if (saved.values.get(key) instanceof List<?> encoded) {
            for (byte[] bytes : (List<byte[]>) encoded) {
                decoded.add(codec.decode(new RegistryFriendlyByteBuf(bytes)));
            }
        }
        return decoded;
    }
}
