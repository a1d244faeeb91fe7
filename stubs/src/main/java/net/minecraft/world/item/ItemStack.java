// Stand-in for Minecraft 26.2's ItemStack: an item, a count and damage (its only component here).
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /**
     * Writes the id as text, then count and damage; the game writes the count first and encodes
     * every component.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                buffer.writeUtf(stack.item.toString());
                buffer.writeVarInt(stack.count);
                buffer.writeVarInt(stack.damage);
            },
            buffer -> {
                ItemStack stack = new ItemStack(Items.byId(buffer.readUtf()), buffer.readVarInt());
                stack.setDamageValue(buffer.readVarInt());
                return stack;
            });

    private final Item item;
    private int count;
    private int damage;
    private int popTime;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public boolean is(Holder<Item> holder) {
        return is(holder.value());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return item == null ? 1 : item.getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamaged();
    }

    public boolean isDamaged() {
        return damage > 0;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public void setPopTime(int popTime) {
        this.popTime = popTime;
    }

    /** Called each tick while the stack is in an inventory. */
    public void inventoryTick(Level level, Player holder, EquipmentSlot slot) {
        // Only the pop-time countdown runs here; the game also calls the item's own inventory
        // tick.
        if (popTime > 0) {
            popTime--;
        }
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        // Only a null item gives EMPTY here; the game returns EMPTY for any empty stack, count
        // zero included.
        if (item == null) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.damage = damage;
        copy.popTime = popTime;
        return copy;
    }

    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.damage == b.damage;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.isEmpty() ? b.isEmpty() : isSameItemSameComponents(a, b) && a.getCount() == b.getCount();
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
