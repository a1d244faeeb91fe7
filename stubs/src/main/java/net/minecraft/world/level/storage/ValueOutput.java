// Stand-in for Minecraft 26.2's ValueOutput: saved data, kept in memory; lists are stored encoded.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Keeps values in a map; each list element is stored as its own separately encoded bytes.
 */
public class ValueOutput {
    final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public <T> TypedOutputList<T> list(String key, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        List<byte[]> encoded = new ArrayList<>();
        values.put(key, encoded);
        return value -> {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode(buffer, value);
            encoded.add(buffer.toByteArray());
        };
    }

    public interface TypedOutputList<T> {
        void add(T value);
    }
}
