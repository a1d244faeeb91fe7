// Stand-in for Minecraft 26.2's StackedItemContents: the items the recipe book may craft with, counted.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class StackedItemContents {
    private final Map<Item, Integer> amounts = new HashMap<>();

    public void accountSimpleStack(ItemStack stack) {
        if (!stack.isEmpty() && Inventory.isUsableForCrafting(stack)) {
            amounts.merge(stack.getItem(), stack.getCount(), Integer::sum);
        }
    }
}
