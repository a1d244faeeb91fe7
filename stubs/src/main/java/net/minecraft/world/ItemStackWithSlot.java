// Stand-in for Minecraft 26.2's ItemStackWithSlot: a saved stack and the slot it came from.
package net.minecraft.world;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackWithSlot> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ItemStackWithSlot::slot,
            ItemStack.STREAM_CODEC, ItemStackWithSlot::stack,
            ItemStackWithSlot::new);
}
