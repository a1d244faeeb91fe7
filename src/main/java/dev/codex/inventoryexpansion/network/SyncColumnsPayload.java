/*
 * Declares a network payload, registered as inventoryexpansion:sync_columns, that carries a column
 * count and a costs string. The codec writes the count as a VarInt and then the string as UTF-8.
 * It reads them back in that same order into the record constructor.
 */
package dev.codex.inventoryexpansion.network;

import dev.codex.inventoryexpansion.InventoryExpansionConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncColumnsPayload(int columns, String costs) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncColumnsPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("inventoryexpansion", "sync_columns"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncColumnsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncColumnsPayload::columns,
            ByteBufCodecs.STRING_UTF8, SyncColumnsPayload::costs,
            SyncColumnsPayload::new
    );

    /**
     * Builds a payload whose costs text comes from the locally encoded config, so callers supply
     * only the column count.
     */
    public static SyncColumnsPayload of(int columns) {
        return new SyncColumnsPayload(columns, InventoryExpansionConfig.encodeLocalCosts());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
