/*
 * Exposes setters for a Slot's x and y fields, which @Mutable makes writable even though they are
 * final, so slots can be moved after construction.
 */
package dev.codex.inventoryexpansion.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Slot.class)
public interface SlotAccessor {
	@Mutable
	@Accessor("x")
	void inventoryexpansion$setX(int value);

	@Mutable
	@Accessor("y")
	void inventoryexpansion$setY(int value);
}
