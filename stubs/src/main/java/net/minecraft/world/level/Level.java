// Stand-in for Minecraft 26.2's Level: client or server side, its tick rate, and the items dropped into it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.TickRateManager;
import net.minecraft.world.item.ItemStack;

public class Level {
    private final boolean clientSide;
    private final TickRateManager tickRateManager = new TickRateManager();
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    public void addDroppedItem(ItemStack stack) {
        droppedItems.add(stack);
    }

    public List<ItemStack> droppedItems() {
        return droppedItems;
    }
}
