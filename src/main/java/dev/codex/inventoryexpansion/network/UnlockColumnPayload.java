/*
 * Declares a network payload with no fields, registered under the id
 * inventoryexpansion:unlock_column. It holds no data, so receiving it is the whole message.
 */
package dev.codex.inventoryexpansion.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record UnlockColumnPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UnlockColumnPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("inventoryexpansion", "unlock_column"));

    /**
     * Unit codec: nothing is written to the buffer, and decoding always yields this single
     * instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UnlockColumnPayload> CODEC =
            StreamCodec.unit(new UnlockColumnPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
