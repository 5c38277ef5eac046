// Stand-in for Minecraft's EnchantmentMenu (costs, offers and enchanting as the game does), written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.*;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;

public class EnchantmentMenu extends AbstractContainerMenu {
	private final Container enchantSlots = new SimpleContainer(2) {
		@Override
		public void setChanged() {
			super.setChanged();
			EnchantmentMenu.this.slotsChanged(this);
		}
	};
	private final ContainerLevelAccess access;
	private final RandomSource random = RandomSource.create();
	private final DataSlot enchantmentSeed = DataSlot.standalone();
	public final int[] costs = new int[3];
	/** Per option: the registry index and level of one enchantment of the offer, or -1. */
	public final int[] enchantClue = {-1, -1, -1};
	public final int[] levelClue = {-1, -1, -1};

	/** Recomputes costs and clues from the seed; the costs' lambda must stay lambda$slotsChanged$0 (the mod's mixin targets it). */
	@Override
	public void slotsChanged(Container container) {
		if (container != enchantSlots) return;
		ItemStack stack = container.getItem(0);
		if (stack.isEmpty() || !stack.isEnchantable()) {
			for (int i = 0; i < 3; i++) {
				costs[i] = 0;
				enchantClue[i] = levelClue[i] = -1;
			}
			return;
		}
		this.access.execute((level, pos) -> {
			int bookshelves = 0;
			for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) if (EnchantingTableBlock.isValidBookShelf(level, pos, offset)) bookshelves++;
			this.random.setSeed(this.enchantmentSeed.get());
			for (int i = 0; i < 3; i++) {
				this.costs[i] = EnchantmentHelper.getEnchantmentCost(this.random, i, bookshelves, stack);
				this.enchantClue[i] = this.levelClue[i] = -1;
				if (this.costs[i] < i + 1) this.costs[i] = 0;
			}
			for (int i = 0; i < 3; i++) {
				if (this.costs[i] <= 0) continue;
				List<EnchantmentInstance> offer = this.getEnchantmentList(level.registryAccess(), stack, i, this.costs[i]);
				if (offer.isEmpty()) continue;
				EnchantmentInstance clue = offer.get(this.random.nextInt(offer.size()));
				this.enchantClue[i] = enchantmentId(level.registryAccess(), clue.enchantment());
				this.levelClue[i] = clue.level();
			}
			this.broadcastChanges();
		});
	}

	public EnchantmentMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }

	public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
		super(MenuType.ENCHANTMENT, containerId);
		this.access = access;
		addSlot(new Slot(enchantSlots, 0, 15, 47) {
			@Override
			public int getMaxStackSize() { return 1; }
		});
		addSlot(new Slot(enchantSlots, 1, 35, 47) {
			@Override
			public boolean mayPlace(ItemStack stack) { return stack.is(Items.LAPIS_LAZULI); }
		});
		addStandardInventorySlots(inventory, 8, 84);
		for (int i = 0; i < 3; i++) addDataSlot(DataSlot.shared(costs, i));
		addDataSlot(enchantmentSeed).set(inventory.player.getEnchantmentSeed());
		for (int i = 0; i < 3; i++) addDataSlot(DataSlot.shared(enchantClue, i));
		for (int i = 0; i < 3; i++) addDataSlot(DataSlot.shared(levelClue, i));
	}

	private static int enchantmentId(RegistryAccess registries, Holder<Enchantment> enchantment) {
		List<Holder.Reference<Enchantment>> all = registries.lookupOrThrow(Registries.ENCHANTMENT).listElements().toList();
		for (int i = 0; i < all.size(); i++) if (all.get(i).unwrapKey().equals(enchantment.unwrapKey())) return i;
		return -1;
	}

	/** The offer of an option: the game's draw over the table's enchantment tag, seeded by the seed and the option. */
	private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registryAccess, ItemStack stack, int option, int cost) {
		this.random.setSeed(this.enchantmentSeed.get() + option);
		Optional<HolderSet.Named<Enchantment>> pool = registryAccess.lookupOrThrow(Registries.ENCHANTMENT).get(EnchantmentTags.IN_ENCHANTING_TABLE);
		if (pool.isEmpty()) return List.of();
		List<EnchantmentInstance> list = EnchantmentHelper.selectEnchantment(this.random, stack, cost, pool.get().stream());
		if (stack.is(Items.BOOK) && list.size() > 1) list.remove(this.random.nextInt(list.size()));
		return list;
	}

	@Override
	public boolean clickMenuButton(Player player, int id) {
		if (id < 0 || id >= costs.length) return false;
		ItemStack stack = enchantSlots.getItem(0);
		ItemStack lapis = enchantSlots.getItem(1);
		boolean free = player.hasInfiniteMaterials();
		if (!free && (lapis.getCount() < id + 1 || player.experienceLevel < id + 1 || player.experienceLevel < costs[id])) return false;
		if (costs[id] <= 0 || stack.isEmpty()) return false;
		access.execute((level, pos) -> enchant(level, pos, player, id, stack, lapis));
		return true;
	}

	private void enchant(Level level, BlockPos pos, Player player, int id, ItemStack stack, ItemStack lapis) {
		List<EnchantmentInstance> offer = getEnchantmentList(level.registryAccess(), stack, id, costs[id]);
		if (offer.isEmpty()) return;
		player.onEnchantmentPerformed(stack, id + 1);
		ItemStack result = stack;
		// Minecraft makes the enchanted book with transmuteCopy, which keeps the book's
		// components, but this stub puts in a fresh enchanted book.
		if (stack.is(Items.BOOK)) enchantSlots.setItem(0, result = new ItemStack(Items.ENCHANTED_BOOK));
		for (EnchantmentInstance instance : offer) result.enchant(instance.enchantment(), instance.level());
		// Minecraft also awards the enchant-item statistic here and, for a server player, fires
		// the enchanted-item advancement trigger; this stub does neither.
		if (!player.hasInfiniteMaterials()) {
			lapis.shrink(id + 1);
			if (lapis.isEmpty()) enchantSlots.setItem(1, ItemStack.EMPTY);
		}
		enchantmentSeed.set(player.getEnchantmentSeed());
		enchantSlots.setChanged();
		level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0F, level.getRandom().nextFloat() * 0.1F + 0.9F);
		broadcastChanges();
	}

	public int getGoldCount() { return enchantSlots.getItem(1).getCount(); }

	@Override
	public void removed(Player player) {
		super.removed(player);
		access.execute((level, pos) -> clearContainer(player, enchantSlots));
	}

	@Override
	public boolean stillValid(Player player) { return access.evaluate((level, pos) -> level.getBlockState(pos).is(Blocks.ENCHANTING_TABLE), true); }

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		ItemStack copy = stack.copy();
		if (index < 2) {
			if (!moveItemStackTo(stack, 2, 38, true)) return ItemStack.EMPTY;
		} else if (stack.is(Items.LAPIS_LAZULI)) {
			if (!moveItemStackTo(stack, 1, 2, true)) return ItemStack.EMPTY;
		} else {
			if (slots.get(0).hasItem() || !slots.get(0).mayPlace(stack)) return ItemStack.EMPTY;
			slots.get(0).setByPlayer(stack.split(1));
		}
		if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
		else slot.setChanged();
		if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;
		slot.onTake(player, stack);
		return copy;
	}
}
