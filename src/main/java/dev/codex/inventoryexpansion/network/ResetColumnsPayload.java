/*
 * Declares a network payload with no fields, registered under the id
 * inventoryexpansion:reset_columns. It carries no data, so its type alone is the message.
 */
package dev.codex.inventoryexpansion.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ResetColumnsPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ResetColumnsPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("inventoryexpansion", "reset_columns"));

    /**
     * A unit codec writes no bytes, and decoding always returns this one shared instance, so every
     * received payload is the same object.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ResetColumnsPayload> CODEC =
            StreamCodec.unit(new ResetColumnsPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
