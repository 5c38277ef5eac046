package net.cyvelor.enchanttransfer.enchantment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Harvesting on an axe. Only {@link ItemTags#AXES axes} qualify, and only logs
 * that belong to a natural tree (touching natural foliage) are affected.
 *
 * <ul>
 *   <li>I &mdash; the broken log is replanted with a sapling from the player's
 *       inventory.</li>
 *   <li>II &mdash; unless sneaking, the column of logs above the broken one is
 *       felled too.</li>
 *   <li>III &mdash; unless sneaking, the whole connected tree is felled if the
 *       player can pay the experience cost; otherwise the column.</li>
 *   <li>IV &mdash; the first replanted sapling is grown with bone meal.</li>
 * </ul>
 */
final class TreeHarvestingHandler {

	/** Sanity cap on a single tree's log count. */
	static final int MAX_LOGS = 256;

	/**
	 * Level thresholds: 2 fells the column, 3 fells the whole tree.
	 */
	private static final int COLUMN_LEVEL = 2;
	private static final int WHOLE_TREE_LEVEL = 3;

	/**
	 * Blocks that mark a group of logs as a natural tree, in addition to
	 * non-persistent leaves.
	 */
	static final TagKey<Block> NATURAL_FOLIAGE = TagKey.create(Registries.BLOCK,
			Identifier.fromNamespaceAndPath("enchanttransfer", "harvesting_foliage"));

	private TreeHarvestingHandler() {
	}

	static void register() {
		PlayerBlockBreakEvents.AFTER.register(TreeHarvestingHandler::afterBreak);
	}

	private static void afterBreak(Level world, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
		// This runs after the break, so pos is already gone. The tree set holds only the logs
		// around it, and pos is recorded in felled by hand.
		if (!(world instanceof ServerLevel level) || !state.is(BlockTags.LOGS)) {
			return;
		}

		ItemStack axe = player.getMainHandItem();
		int harvesting = axe.is(ItemTags.AXES) ? HarvestingSupport.harvestingLevel(player, axe) : 0;
		if (harvesting <= 0) {
			return;
		}

		Set<BlockPos> tree = connectedLogs(level, pos);
		// A lone log gives an empty set, which never touches foliage, so nothing is replanted
		// either.
		if (!touchesNaturalLeaves(level, tree)) {
			// No natural foliage nearby: most likely a build, not a tree.
			return;
		}
		List<BlockPos> felled = new ArrayList<>();
		felled.add(pos);

		// Sneaking breaks only the single log.
		if (harvesting >= COLUMN_LEVEL && !player.isShiftKeyDown()) {
			double treeLevels = HarvestingGameRules.get(level, HarvestingGameRules.TREE_XP_COST);
			// III fells the whole tree; without enough XP it falls back to the column.
			boolean wholeTree = harvesting >= WHOLE_TREE_LEVEL && ExperienceCost.canAfford(player, treeLevels);
			if (wholeTree) {
				ExperienceCost.charge(player, treeLevels);
			}

			// The tree set is copied into a list so it can be sorted. columnAbove already returns
			// a fresh list.
			List<BlockPos> toFell = wholeTree ? new ArrayList<>(tree) : columnAbove(level, pos);
			// Fell from the top down.
			toFell.sort(Comparator.comparingInt(Vec3i::getY).reversed());
			fell(level, player, axe, toFell, felled);
		}

		// The sapling follows the broken log's type, so a tree mixing log types replants only that
		// kind.
		Block sapling = SaplingRules.saplingFor(state);
		if (sapling != null) {
			// felled starts with pos, so the broken spot is tried first and gets the bone meal
			// when it can hold a sapling.
			replant(level, player, sapling, felled, harvesting >= HarvestingSupport.BONE_MEAL_LEVEL);
		}
	}

	/**
	 * Every log connected to {@code start}, including diagonally, capped at
	 * {@link #MAX_LOGS}.
	 */
	private static Set<BlockPos> connectedLogs(ServerLevel level, BlockPos start) {
		Set<BlockPos> logs = new HashSet<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		queue.add(start);

		// The cap is checked again inside the loop, so the set stops at exactly 256 even with
		// queued positions left. Each position scans 27 cells, including itself.
		while (!queue.isEmpty() && logs.size() < MAX_LOGS) {
			BlockPos current = queue.poll();
			for (BlockPos neighbour : BlockPos.betweenClosed(current.offset(-1, -1, -1), current.offset(1, 1, 1))) {
				if (logs.size() >= MAX_LOGS || logs.contains(neighbour)) {
					continue;
				}
				if (level.getBlockState(neighbour).is(BlockTags.LOGS)) {
					// betweenClosed reuses one mutable position, so it must be copied before it is
					// stored.
					BlockPos found = neighbour.immutable();
					logs.add(found);
					queue.add(found);
				}
			}
		}
		return logs;
	}

	/**
	 * Whether any block around the logs is natural foliage or non-persistent
	 * leaves, i.e. whether the logs form a grown tree rather than a build.
	 */
	private static boolean touchesNaturalLeaves(ServerLevel level, Set<BlockPos> logs) {
		for (BlockPos log : logs) {
			for (BlockPos neighbour : BlockPos.betweenClosed(log.offset(-1, -1, -1), log.offset(1, 1, 1))) {
				BlockState state = level.getBlockState(neighbour);
				// Player-placed leaves are persistent and do not count. Leaf-tagged blocks without
				// the property count only through the foliage tag.
				boolean untouchedLeaves = state.is(BlockTags.LEAVES)
						&& state.hasProperty(LeavesBlock.PERSISTENT) && !state.getValue(LeavesBlock.PERSISTENT);
				if (state.is(NATURAL_FOLIAGE) || untouchedLeaves) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Contiguous logs directly over {@code pos}, capped at {@link #MAX_LOGS}.
	 */
	private static List<BlockPos> columnAbove(ServerLevel level, BlockPos pos) {
		List<BlockPos> column = new ArrayList<>();
		BlockPos up = pos.above();
		// Stops at the first non-log block or after 256 logs.
		while (column.size() < MAX_LOGS && level.getBlockState(up).is(BlockTags.LOGS)) {
			column.add(up);
			up = up.above();
		}
		return column;
	}

	/**
	 * Breaks each log, dropping its loot with the axe as the tool and damaging
	 * the axe once per log. Stops once the axe has broken.
	 *
	 * @param felled accumulates the logs actually destroyed, for replanting.
	 */
	private static void fell(ServerLevel level, Player player, ItemStack axe, List<BlockPos> logs, List<BlockPos> felled) {
		for (BlockPos log : logs) {
			// hurtAndBreak empties the stack when the axe breaks, so no further logs are felled.
			if (axe.isEmpty()) {
				return;
			}
			BlockState state = level.getBlockState(log);
			if (!state.is(BlockTags.LOGS)) {
				continue; // changed since the tree was read
			}
			// Drops come from the axe as the tool, so its enchantments affect the loot.
			// destroyBlock then removes the block without dropping a second time.
			Block.dropResources(state, level, log, level.getBlockEntity(log), player, axe);
			level.destroyBlock(log, false, player);
			felled.add(log);
			axe.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
		}
	}

	/**
	 * Plants a sapling from the player's inventory on each felled spot that is
	 * empty and can support it, then optionally bone meals the first one planted.
	 */
	private static void replant(ServerLevel level, Player player, Block sapling, List<BlockPos> felled, boolean boneMeal) {
		BlockPos first = null;
		for (BlockPos spot : felled) {
			BlockState plant = sapling.defaultBlockState();
			// Checked before the take, so nothing is wasted.
			if (!level.getBlockState(spot).isAir() || !plant.canSurvive(level, spot)) {
				continue;
			}
			if (!HarvestingSupport.consume(player, sapling.asItem())) {
				// The inventory cannot refill during this loop, so the remaining spots would fail
				// too.
				break; // out of this sapling
			}
			level.setBlock(spot, plant, Block.UPDATE_ALL);
			if (first == null) {
				first = spot;
			}
		}
		// Only the first sapling planted is grown with bone meal.
		if (boneMeal && first != null) {
			HarvestingSupport.growWithBoneMeal(level, first, player);
		}
	}
}
