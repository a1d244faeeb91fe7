// Stand-in for Minecraft 26.2's Item: an item kind with its own max stack size.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class Item {
    private final String id;
    private final int maxStackSize;

    public Item(String id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public Holder<Item> builtInRegistryHolder() {
        return Holder.direct(this);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
