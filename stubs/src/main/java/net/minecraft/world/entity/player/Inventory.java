// Stand-in for Minecraft's Inventory (36 main slots, 4 armour, off hand), written from the mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SELECTION_SIZE = 9;
	/** Slots 36-39 are the armour (feet, legs, chest, head), 40 the off hand. */
	public static final int SLOT_OFFHAND = 40;
	private final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
	public final Player player;
	private int selected;

	public Inventory(Player player) { this.player = player; }

	public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

	public int getSelectedSlot() { return selected; }

	public void setSelectedSlot(int slot) {
		if (!isHotbarSlot(slot)) throw new IllegalArgumentException("Invalid selected slot " + slot);
		selected = slot;
	}

	public int getFreeSlot() {
		for (int i = 0; i < INVENTORY_SIZE; i++) if (items.get(i).isEmpty()) return i;
		return -1;
	}

	private int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(items.get(selected), stack)) return selected;
		if (hasRemainingSpaceForItem(items.get(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
		for (int i = 0; i < INVENTORY_SIZE; i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		return -1;
	}

	private boolean hasRemainingSpaceForItem(ItemStack present, ItemStack stack) {
		return !present.isEmpty() && ItemStack.isSameItemSameComponents(present, stack) && present.isStackable()
				&& present.getCount() < getMaxStackSize(present);
	}

	/** Moves the stack into the inventory: onto matching stacks first, then into free slots; the stack shrinks by what went in. */
	public boolean add(ItemStack stack) {
		// Minecraft's add also puts a damaged stack whole into a free slot, and for a player with
		// infinite materials it empties the stack and reports true when it does not all fit; this
		// stub does neither.
		if (stack.isEmpty()) return false;
		int before = stack.getCount();
		while (!stack.isEmpty()) {
			int slot = getSlotWithRemainingSpace(stack);
			if (slot < 0) slot = getFreeSlot();
			if (slot < 0) break;
			ItemStack present = items.get(slot);
			if (present.isEmpty()) {
				int moved = Math.min(stack.getCount(), getMaxStackSize(stack));
				items.set(slot, stack.split(moved));
			} else {
				int moved = Math.min(stack.getCount(), getMaxStackSize(present) - present.getCount());
				present.grow(moved);
				stack.shrink(moved);
			}
		}
		setChanged();
		return stack.getCount() < before;
	}

	@Override
	public int getContainerSize() { return items.size(); }

	@Override
	public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }

	@Override
	public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }

	@Override
	public ItemStack removeItem(int slot, int count) { return ContainerHelper.removeItem(items, slot, count); }

	@Override
	public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }

	@Override
	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

	/**
	 * Empty here, whereas Minecraft's Inventory counts each change.
	 */
	@Override
	public void setChanged() {
	}

	@Override
	public boolean stillValid(Player player) { return player.isAlive(); }

	@Override
	public void clearContent() { items.clear(); }
}
