// Stand-in for Minecraft's AbstractContainerMenu (slots, data slots, the game's click rules), written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;
	public final NonNullList<Slot> slots = NonNullList.create();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.EMPTY;
	@Nullable
	private final MenuType<?> menuType;
	public final int containerId;
	/** The paired client menu, set by the client when it opens the screen; broadcastChanges syncs into it. */
	@Nullable
	public AbstractContainerMenu remote;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot dataSlot) {
		dataSlots.add(dataSlot);
		return dataSlot;
	}

	protected void addStandardInventorySlots(Container inventory, int left, int top) {
		for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, left + i % 9 * 18, top + (i / 9 - 1) * 18));
		for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, left + i * 18, top + 58));
	}

	public Slot getSlot(int index) { return slots.get(index); }

	public void setData(int index, int value) { dataSlots.get(index).set(value); }

	public ItemStack getCarried() { return carried; }

	public void setCarried(ItemStack stack) { carried = stack; }

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	public boolean clickMenuButton(Player player, int id) { return false; }

	public void slotsChanged(Container container) { broadcastChanges(); }

	/** Copies changed slot stacks, the carried stack and every data slot value into the client menu. */
	public void broadcastChanges() {
		// Minecraft's menu sends only the changed slots, carried stack and data values to its
		// listeners and, through its synchronizer, as packets. This stub writes into the remote
		// menu object directly, sets every data value each time, and does nothing while remote is
		// null.
		AbstractContainerMenu client = remote;
		if (client == null) return;
		for (int i = 0; i < slots.size() && i < client.slots.size(); i++) {
			ItemStack stack = slots.get(i).getItem();
			if (!ItemStack.matches(stack, client.slots.get(i).getItem())) client.slots.get(i).set(stack.copy());
		}
		if (!ItemStack.matches(carried, client.carried)) client.carried = carried.copy();
		for (int i = 0; i < dataSlots.size() && i < client.dataSlots.size(); i++) client.setData(i, dataSlots.get(i).get());
	}

	public void removed(Player player) {
		// Minecraft hands back the carried stack only for a server player, and drops it when that
		// player is dead or gone; this stub gives it to any player.
		giveOrDrop(player, carried);
		carried = ItemStack.EMPTY;
	}

	protected void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) giveOrDrop(player, container.removeItemNoUpdate(i));
	}

	private static void giveOrDrop(Player player, ItemStack stack) {
		if (!stack.isEmpty()) player.getInventory().add(stack);
		if (!stack.isEmpty()) player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
	}

	/** A click as the server handles it: pick up (left/right), quick move, number-key swap; then the client is synced. */
	public void clicked(int slotId, int button, ContainerInput input, Player player) {
		// CLONE, THROW, QUICK_CRAFT and PICKUP_ALL clicks, which Minecraft's menu handles, do
		// nothing here but the final sync.
		if (input == ContainerInput.PICKUP && (button == 0 || button == 1)) {
			ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
			if (slotId == SLOT_CLICKED_OUTSIDE && !carried.isEmpty()) {
				// Minecraft drops a stack clicked outside the window straight into the world, but
				// here it goes back into the inventory first and only the rest is dropped.
				giveOrDrop(player, carried.split(action == ClickAction.PRIMARY ? carried.getCount() : 1));
			} else if (slotId >= 0) {
				pickup(slots.get(slotId), action, player);
			}
		} else if (input == ContainerInput.QUICK_MOVE && slotId >= 0 && slots.get(slotId).mayPickup(player)) {
			Slot slot = slots.get(slotId);
			ItemStack moved = quickMoveStack(player, slotId);
			while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
		} else if (input == ContainerInput.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) {
			swap(slots.get(slotId), button, player);
		}
		broadcastChanges();
	}

	/** The carried stack's and then the slot stack's stacked-on overrides first, else the normal pick, place, merge or swap. */
	private void pickup(Slot slot, ClickAction action, Player player) {
		ItemStack slotStack = slot.getItem();
		ItemStack held = carried;
		boolean primary = action == ClickAction.PRIMARY;
		if (held.overrideStackedOnOther(slot, action, player) || slotStack.overrideOtherStackedOnMe(held, slot, action, player, carriedAccess())) {
			// handled by an item
		} else if (slotStack.isEmpty()) {
			if (!held.isEmpty()) carried = slot.safeInsert(held, primary ? held.getCount() : 1);
		} else if (slot.mayPickup(player)) {
			if (held.isEmpty()) {
				slot.tryRemove(primary ? slotStack.getCount() : (slotStack.getCount() + 1) / 2, Integer.MAX_VALUE, player).ifPresent(stack -> {
					carried = stack;
					slot.onTake(player, stack);
				});
			} else if (slot.mayPlace(held)) {
				if (ItemStack.isSameItemSameComponents(slotStack, held)) {
					carried = slot.safeInsert(held, primary ? held.getCount() : 1);
				} else if (held.getCount() <= slot.getMaxStackSize(held)) {
					carried = slotStack;
					slot.setByPlayer(held);
				}
			} else if (ItemStack.isSameItemSameComponents(slotStack, held)) {
				slot.tryRemove(slotStack.getCount(), held.getMaxStackSize() - held.getCount(), player).ifPresent(stack -> {
					held.grow(stack.getCount());
					slot.onTake(player, stack);
				});
			}
		}
		slot.setChanged();
	}

	private SlotAccess carriedAccess() {
		return new SlotAccess() {
			@Override
			public ItemStack get() { return carried; }

			@Override
			public boolean set(ItemStack stack) {
				carried = stack;
				return true;
			}
		};
	}

	private void swap(Slot slot, int button, Player player) {
		Inventory inventory = player.getInventory();
		ItemStack invStack = inventory.getItem(button);
		ItemStack slotStack = slot.getItem();
		if (invStack.isEmpty()) {
			if (!slotStack.isEmpty() && slot.mayPickup(player)) {
				inventory.setItem(button, slotStack);
				slot.setByPlayer(ItemStack.EMPTY);
				slot.onTake(player, slotStack);
			}
		} else if (slotStack.isEmpty() ? slot.mayPlace(invStack) : slot.mayPickup(player) && slot.mayPlace(invStack)) {
			int max = slot.getMaxStackSize(invStack);
			boolean partial = invStack.getCount() > max;
			if (partial) {
				slot.setByPlayer(invStack.split(max));
			} else {
				inventory.setItem(button, slotStack);
				slot.setByPlayer(invStack);
			}
			if (!slotStack.isEmpty()) {
				slot.onTake(player, slotStack);
				if (partial) giveOrDrop(player, slotStack);
			}
		}
	}

	/** Merges into matching stacks first, then fills the first empty slot that takes the stack. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		int step = reverse ? -1 : 1;
		for (int i = reverse ? end - 1 : start; stack.isStackable() && !stack.isEmpty() && i >= start && i < end; i += step) {
			Slot slot = slots.get(i);
			ItemStack target = slot.getItem();
			int max = slot.getMaxStackSize(target);
			if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target) && target.getCount() < max) {
				int moving = Math.min(stack.getCount(), max - target.getCount());
				stack.shrink(moving);
				target.grow(moving);
				slot.setChanged();
				moved = true;
			}
		}
		for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += step) {
			Slot slot = slots.get(i);
			if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
				slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
				slot.setChanged();
				return true;
			}
		}
		return moved;
	}
}
