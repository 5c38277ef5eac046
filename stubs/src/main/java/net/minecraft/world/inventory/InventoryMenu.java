// Stand-in for Minecraft's InventoryMenu (the player's own menu; crafting slots hold items only), written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public static final int INV_SLOT_START = 9;
	public static final int USE_ROW_SLOT_START = 36;
	public static final int USE_ROW_SLOT_END = 45;
	public final boolean active;

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		this.active = active;
		// Nothing ever fills this result slot from the four grid slots, whereas the game's result
		// slot shows the crafting recipe's output.
		addSlot(new Slot(new SimpleContainer(1), 0, 154, 28) {
			@Override
			public boolean mayPlace(ItemStack stack) { return false; }
		});
		SimpleContainer craft = new SimpleContainer(4);
		for (int i = 0; i < 4; i++) addSlot(new Slot(craft, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
		for (int i = 0; i < 4; i++) {
			// Any item fits these armor slots, one at a time, whereas the game's armor slots take
			// only items that fit that equipment slot.
			addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
				@Override
				public int getMaxStackSize() {
					return 1;
				}
			});
		}
		addStandardInventorySlots(inventory, 8, 84);
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}

	@Override
	public boolean stillValid(Player player) { return true; }

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack copy = stack.copy();
		boolean moved;
		if (index >= INV_SLOT_START && index < USE_ROW_SLOT_START) {
			moved = moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false);
		} else if (index >= USE_ROW_SLOT_START && index < USE_ROW_SLOT_END) {
			moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_START, false);
		} else {
			moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
		}
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
		else slot.setChanged();
		if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;
		slot.onTake(player, stack);
		return copy;
	}
}
