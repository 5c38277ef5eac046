// Stand-in for Minecraft's ContainerHelper, written from the mod's calls.
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.*;

public class ContainerHelper {
	public static ItemStack removeItem(List<ItemStack> items, int slot, int count) {
		return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && count > 0
				? items.get(slot).split(count) : ItemStack.EMPTY;
	}

	public static ItemStack takeItem(List<ItemStack> items, int slot) {
		return slot >= 0 && slot < items.size() ? items.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
	}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		// Every slot is stored in order, empty ones included; the game instead stores only
		// non-empty stacks, each with its slot index.
		output.store("Items", ItemStack.OPTIONAL_CODEC.listOf(), List.copyOf(items));
	}

	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		input.read("Items", ItemStack.OPTIONAL_CODEC.listOf()).ifPresent(stored -> {
			for (int i = 0; i < items.size(); i++) items.set(i, i < stored.size() ? stored.get(i) : ItemStack.EMPTY);
		});
	}
}
