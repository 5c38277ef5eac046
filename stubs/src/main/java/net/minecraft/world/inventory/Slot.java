// Stand-in for Minecraft's Slot, written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final int slot;
	public final Container container;
	public int index;
	public final int x;
	public final int y;

	public Slot(Container container, int slot, int x, int y) {
		this.container = container;
		this.slot = slot;
		this.x = x;
		this.y = y;
	}

	public ItemStack getItem() { return container.getItem(slot); }

	public boolean hasItem() { return !getItem().isEmpty(); }

	public void set(ItemStack stack) {
		container.setItem(slot, stack);
		setChanged();
	}

	public void setByPlayer(ItemStack stack) { set(stack); }

	public void setChanged() { container.setChanged(); }

	public boolean mayPlace(ItemStack stack) { return true; }

	public boolean mayPickup(Player player) { return true; }

	public boolean allowModification(Player player) { return mayPickup(player) && mayPlace(getItem()); }

	public int getMaxStackSize() { return container.getMaxStackSize(); }

	public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

	public ItemStack remove(int count) { return container.removeItem(slot, count); }

	public void onTake(Player player, ItemStack stack) { setChanged(); }

	public Optional<ItemStack> tryRemove(int count, int maxAmount, Player player) {
		if (!mayPickup(player) || !allowModification(player) && maxAmount < getItem().getCount()) return Optional.empty();
		ItemStack taken = remove(Math.min(count, maxAmount));
		if (taken.isEmpty()) return Optional.empty();
		if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY);
		return Optional.of(taken);
	}

	public ItemStack safeTake(int count, int maxAmount, Player player) {
		Optional<ItemStack> taken = tryRemove(count, maxAmount, player);
		taken.ifPresent(stack -> onTake(player, stack));
		return taken.orElse(ItemStack.EMPTY);
	}

	public ItemStack safeInsert(ItemStack stack) { return safeInsert(stack, stack.getCount()); }

	public ItemStack safeInsert(ItemStack stack, int increment) {
		if (stack.isEmpty() || !mayPlace(stack)) return stack;
		ItemStack current = getItem();
		int moved = Math.min(Math.min(increment, stack.getCount()), getMaxStackSize(stack) - current.getCount());
		if (moved <= 0) return stack;
		if (current.isEmpty()) {
			setByPlayer(stack.split(moved));
		} else if (ItemStack.isSameItemSameComponents(current, stack)) {
			stack.shrink(moved);
			current.grow(moved);
			setByPlayer(current);
		}
		return stack;
	}
}
