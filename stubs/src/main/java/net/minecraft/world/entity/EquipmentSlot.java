// Stand-in for Minecraft 26.2's EquipmentSlot: where a worn or held stack sits.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
