// Stand-in for Minecraft 26.2's AbstractContainerMenu: slots, the carried stack, clicks, and syncing to the other side.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    private final NonNullList<RemoteSlot> remoteSlots = NonNullList.create();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        remoteSlots.add(new RemoteSlot());
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public int getStateId() {
        return stateId;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends the slots that changed since they were last sent. */
    public void broadcastChanges() {
        // Only slots are synced here; the game's version also syncs the carried stack and data
        // slots.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), stack)) {
                lastSlots.set(i, stack.copy());
            }
            if (!remoteSlots.get(i).matches(stack)) {
                remoteSlots.get(i).receive(stack);
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(this, i, stack.copy());
                }
            }
        }
    }

    /** Sends every slot. */
    public void broadcastFullState() {
        // Each slot is sent separately here; the game sends all slots, the carried stack and data
        // together in one initial-data call.
        stateId++;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            lastSlots.set(i, stack.copy());
            remoteSlots.get(i).receive(stack);
            if (synchronizer != null) {
                synchronizer.sendSlotChange(this, i, stack.copy());
            }
        }
    }

    /** A slot's contents as sent by the other side, which so knows them. */
    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        remoteSlots.get(slot).receive(stack);
        this.stateId = stateId;
    }

    /**
     * Only quick move, pickup and throw are handled; other inputs do nothing here, while the game
     * also handles swaps, cloning, drag-splitting and collecting all.
     */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.QUICK_MOVE) {
            if (slotId < 0 || !slots.get(slotId).mayPickup(player)) {
                return;
            }
            Slot slot = slots.get(slotId);
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (input == ContainerInput.PICKUP && slotId == -999) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true, false);
                if (button == 0) {
                    carried = ItemStack.EMPTY;
                }
            }
        } else if (input == ContainerInput.PICKUP && slotId >= 0) {
            pickup(slots.get(slotId), button, player);
        } else if (input == ContainerInput.THROW && slotId >= 0 && carried.isEmpty()) {
            Slot slot = slots.get(slotId);
            if (slot.hasItem() && slot.mayPickup(player)) {
                ItemStack thrown = slot.remove(button == 0 ? 1 : slot.getItem().getCount());
                slot.onTake(player, thrown);
                player.drop(thrown, true, false);
            }
        }
    }

    /** Takes, places, merges or swaps with the carried stack. */
    private void pickup(Slot slot, int button, Player player) {
        // The game first lets the slot's and carried items override the click, as bundles do; this
        // stub skips that step.
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                carried = slot.remove(amount);
                slot.onTake(player, carried);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack placed = carried;
                    carried = inSlot;
                    slot.setByPlayer(placed);
                }
            }
        }
        slot.setChanged();
    }

    /** Tops up stacks of the same item in [start, end), then fills an empty slot; true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int n = 0; n < end - start && stack.isStackable() && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            ItemStack target = slot.getItem();
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                int room = slot.getMaxStackSize(target) - target.getCount();
                if (room > 0) {
                    int amount = Math.min(room, stack.getCount());
                    stack.shrink(amount);
                    target.grow(amount);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}
