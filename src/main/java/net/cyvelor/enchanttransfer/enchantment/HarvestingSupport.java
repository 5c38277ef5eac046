package net.cyvelor.enchanttransfer.enchantment;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Helpers shared by the harvesting-enchantment handlers: reading the Harvesting
 * level and consuming materials from the player's inventory. Players with
 * infinite materials keep the item when it is consumed.
 */
final class HarvestingSupport {
	/** Harvesting level at which replanted crops and saplings are grown with bone meal. */
	static final int BONE_MEAL_LEVEL = 4;

	/**
	 * Caps one call at 16 bone meal, so a block that keeps accepting bone meal cannot drain the
	 * player's whole stock.
	 */
	private static final int MAX_BONE_MEAL = 16;

	private HarvestingSupport() {
	}

	static int harvestingLevel(Player player, ItemStack tool) {
		return ModEnchantments.level(player.level(), ModEnchantments.HARVESTING, tool);
	}

	/** The first inventory slot holding {@code item}, or {@code -1}. */
	static int findSlot(Inventory inventory, Item item) {
		// An empty slot holds an air stack, so searching for air would return the first empty slot
		// rather than a real item.
		if (item == Items.AIR) {
			return -1;
		}
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			if (inventory.getItem(slot).is(item)) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Takes one {@code item} from the player. Returns {@code false} when the
	 * player has none; players with infinite materials need one but keep it.
	 */
	static boolean consume(Player player, Item item) {
		int slot = findSlot(player.getInventory(), item);
		if (slot < 0) {
			return false;
		}
		if (!player.hasInfiniteMaterials()) {
			player.getInventory().getItem(slot).shrink(1);
		}
		return true;
	}

	/**
	 * Applies bone meal from the player's inventory to {@code target}, up to
	 * {@link #MAX_BONE_MEAL} times. Stops when the block is no longer a valid
	 * bone meal target, the player runs out of bone meal, or a successful
	 * application leaves the block unchanged.
	 */
	static void growWithBoneMeal(ServerLevel level, BlockPos target, Player player) {
		for (int used = 0; used < MAX_BONE_MEAL; used++) {
			BlockState crop = level.getBlockState(target);
			if (!(crop.getBlock() instanceof BonemealableBlock growable)
					|| !growable.isValidBonemealTarget(level, target, crop)
					|| !consume(player, Items.BONE_MEAL)) {
				return;
			}
			level.levelEvent(1505, target, 15);
			// The bone meal is already taken and the effect shown even when this roll fails.
			if (growable.isBonemealSuccess(level, level.getRandom(), target, crop)) {
				growable.performBonemeal(level, level.getRandom(), target, crop);
				// Block states are shared instances, so identity shows whether the block changed;
				// without this, a target that stays valid but never changes would use up the whole
				// cap.
				if (level.getBlockState(target) == crop) {
					return; // bone meal changed nothing
				}
			}
		}
	}
}
