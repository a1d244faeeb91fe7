// Stand-in for Minecraft 26.2's Player: inventory, menus, levels, abilities, effects and saved data.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player {
    private final Level level;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;

    protected Player(Level level, String name) {
        this.level = level;
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public Level level() {
        return level;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    /**
     * Only the level is clamped at zero here; the game's Player also zeroes experience progress
     * and total experience when levels fall below zero.
     */
    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /**
     * Replaces an existing instance of the same effect outright, where the game merges the two and
     * reports whether the effect applied.
     */
    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
    }

    /** Throws the stack into the world; only the server's level keeps it. */
    public void drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        // Both flags are ignored here; the game uses them for the throw's motion and the dropped
        // item's owner.
        if (!stack.isEmpty() && !level.isClientSide()) {
            level.addDroppedItem(stack);
        }
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    public void tick() {
        inventory.tick();
    }

    public void readAdditionalSaveData(ValueInput input) {
        experienceLevel = input.getIntOr("XpLevel", 0);
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
        for (ItemStackWithSlot saved : input.listOrEmpty("Inventory", ItemStackWithSlot.CODEC)) {
            inventory.setItem(saved.slot(), saved.stack());
        }
    }

    public void addAdditionalSaveData(ValueOutput output) {
        output.putInt("XpLevel", experienceLevel);
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
        ValueOutput.TypedOutputList<ItemStackWithSlot> list = output.list("Inventory", ItemStackWithSlot.CODEC);
        for (int i = 0; i < 43; i++) {
            if (!inventory.getItem(i).isEmpty()) {
                list.add(new ItemStackWithSlot(i, inventory.getItem(i)));
            }
        }
    }
}
