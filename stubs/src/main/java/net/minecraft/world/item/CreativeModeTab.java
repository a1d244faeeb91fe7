// Stand-in for Minecraft 26.2's CreativeModeTab: a tab of the creative screen; the stand-in has two.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public static final CreativeModeTab BUILDING_BLOCKS = new CreativeModeTab(Type.CATEGORY,
            Component.translatable("itemGroup.buildingBlocks"), List.of(Items.STONE, Items.DIRT, Items.OAK_PLANKS));
    public static final CreativeModeTab INVENTORY = new CreativeModeTab(Type.INVENTORY,
            Component.translatable("itemGroup.inventory"), List.of());
    /**
     * Only these two fixed tabs exist here; the game keeps its tabs in a registry.
     */
    public static final List<CreativeModeTab> TABS = List.of(BUILDING_BLOCKS, INVENTORY);

    private final Type type;
    private final Component displayName;
    private final List<Item> items;

    public CreativeModeTab(Type type, Component displayName, List<Item> items) {
        this.type = type;
        this.displayName = displayName;
        this.items = items;
    }

    public Type getType() {
        return type;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public List<Item> getDisplayItems() {
        return items;
    }

    public enum Type {
        CATEGORY, INVENTORY
    }
}
