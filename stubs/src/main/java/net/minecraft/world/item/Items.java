// Stand-in for Minecraft 26.2's Items: the items the mod and its tests use, found again by id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();

    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item OAK_PLANKS = register("oak_planks", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", 64);

    private Items() {
    }

    private static Item register(String id, int maxStackSize) {
        Item item = new Item(id, maxStackSize);
        BY_ID.put(item.toString(), item);
        return item;
    }

    /**
     * Unknown ids throw here; the game's item registry lookup gives air instead.
     */
    public static Item byId(String id) {
        Item item = BY_ID.get(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }
}
