package net.cyvelor.enchanttransfer.enchantment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Harvesting enchantment: using a hoe on a ripe crop harvests it and replants
 * it with a seed from the player's inventory. Higher levels harvest a row
 * along the player's facing, then the whole connected field for an
 * experience cost, and at level 4 also apply bone meal to the replanted crops.
 * Sneaking limits the harvest to the clicked crop.
 */
final class HarvestingHandler {

    /** Blocks that are not {@link CropBlock}s but have an integer {@code age}
     *  property and may be harvested and replanted. */
    static final TagKey<Block> REPLANTABLE = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("enchanttransfer", "harvesting_replantable"));

    /** Blocks never harvested, even when they would otherwise qualify. */
    static final TagKey<Block> EXCLUDED = TagKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("enchanttransfer", "harvesting_excluded"));

    /** Enchantment level that harvests a row. */
    private static final int ROW_LEVEL = 2;
    /** Row length along the player's facing. */
    private static final int ROW_LENGTH = 3;
    /** Enchantment level that harvests the whole field. */
    private static final int FIELD_LEVEL = 3;
    /** Field crops charged as one experience unit. */
    static final int FIELD_CHUNK = 81;
    /** Upper bound on positions visited by the field flood fill. */
    private static final int MAX_FIELD = 4096;

    private HarvestingHandler() {
    }

    /** Registers this handler's use-block listener. */
    static void register() {
        UseBlockCallback.EVENT.register(HarvestingHandler::onUseBlock);
    }

    /** Right-clicking a ripe crop with a harvesting hoe: harvest it, drop loot,
     *  replant it using a seed from the inventory, and consume hoe durability. */
    private static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        ItemStack hoe = player.getItemInHand(hand);
        // PASS keeps other use handlers and vanilla behaviour running.
        if (player.isSpectator() || !hoe.is(ItemTags.HOES)) {
            return InteractionResult.PASS;
        }
        int harvestingLevel = HarvestingSupport.harvestingLevel(player, hoe);
        if (harvestingLevel <= 0) {
            return InteractionResult.PASS;
        }
        BlockPos pos = hit.getBlockPos();
        BlockState crop = level.getBlockState(pos);
        Item seed = seedOf(level, pos, crop);
        // PASS leaves unripe crops, or crops without a seed, to normal handling.
        if (!isRipe(crop) || HarvestingSupport.findSlot(player.getInventory(), seed) < 0) {
            // Not a crop we can replant, or no seed to replant it with: stay out
            return InteractionResult.PASS;
        }
        // The client only reports success; all harvesting happens on the server.
        if (level instanceof ServerLevel server) {
            boolean boneMeal = harvestingLevel >= HarvestingSupport.BONE_MEAL_LEVEL;
            Plan plan = plan(server, player, pos, crop, seed, harvestingLevel, boneMeal);
            int harvested = 0;
            for (BlockPos target : plan.crops()) {
                // Stops at the first crop that cannot be replanted, or once the hoe has broken.
                if (hoe.isEmpty() || !harvestAndReplant(server, player, target, seed, hoe)) {
                    break;
                }
                harvested++;
                hoe.hurtAndBreak(1, player, hand);
                if (boneMeal) {
                    HarvestingSupport.growWithBoneMeal(server, target, player);
                }
            }
            // Charged per started chunk of harvested crops
            double units = Math.ceil(harvested / (double) FIELD_CHUNK);
            ExperienceCost.charge(player, units * plan.levelsPerChunk());
        }
        return InteractionResult.SUCCESS;
    }

    /** The crops a single hit works on, and the experience levels charged
     *  per started chunk of them. */
    private record Plan(List<BlockPos> crops, double levelsPerChunk) {}

    /**
     * Chooses the crops a hit harvests: only the clicked crop below
     * {@code ROW_LEVEL} or while sneaking; the ripe connected field at
     * {@code FIELD_LEVEL} and above if the player can afford at least one chunk
     * (cost doubled when bone meal is used and available); otherwise a row of
     * up to {@code ROW_LENGTH} ripe crops along the player's facing. All are
     * limited by the seeds the player holds.
     */
    private static Plan plan(ServerLevel level, Player player, BlockPos pos, BlockState crop, Item seed,
                             int harvestingLevel, boolean boneMeal) {
        if (harvestingLevel < ROW_LEVEL || player.isShiftKeyDown()) {
            return new Plan(List.of(pos), 0.0);
        }
        // With infinite materials, seeds never limit the harvest.
        int seeds = player.hasInfiniteMaterials() ? Integer.MAX_VALUE : countItem(player, seed);
        if (harvestingLevel >= FIELD_LEVEL) {
            double levelsPerChunk = HarvestingGameRules.get(level, HarvestingGameRules.FIELD_XP_COST)
                    * (boneMeal && HarvestingSupport.findSlot(player.getInventory(), Items.BONE_MEAL) >= 0 ? 2 : 1);
            int affordable = ExperienceCost.affordableUnits(player, levelsPerChunk);
            // If not even one chunk is affordable, this falls through to the row harvest.
            if (affordable > 0) {
                List<BlockPos> field = ripeField(level, pos, crop.getBlock());
                // Limited by the seeds held and the chunks the player can afford
                int count = (int) Math.min(field.size(), Math.min(seeds, affordable * (long) FIELD_CHUNK));
                return new Plan(field.subList(0, count), levelsPerChunk);
            }
        }
        List<BlockPos> row = new ArrayList<>();
        Direction ahead = player.getDirection();
        // Index 0 is the clicked crop. Unripe or foreign blocks are skipped, not treated as the
        // end of the row, and collecting stops once seeds run out.
        for (int i = 0; i < ROW_LENGTH && row.size() < seeds; i++) {
            BlockPos next = pos.relative(ahead, i);
            if (level.getBlockState(next).is(crop.getBlock()) && isRipe(level.getBlockState(next))) {
                row.add(next);
            }
        }
        return new Plan(row, 0.0);
    }

    /**
     * Flood-fills over the four horizontal neighbours through connected blocks
     * of one kind from {@code start}, collecting the ripe ones, until
     * {@code MAX_FIELD} positions have been seen.
     */
    private static List<BlockPos> ripeField(ServerLevel level, BlockPos start, Block kind) {
        List<BlockPos> ripe = new ArrayList<>();
        // Seen includes unripe crops of the kind, so the fill passes through them. It stops once
        // MAX_FIELD positions are seen, even with the queue non-empty.
        Set<BlockPos> seen = new HashSet<>(List.of(start));
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(List.of(start));
        while (!queue.isEmpty() && seen.size() < MAX_FIELD) {
            BlockPos current = queue.poll();
            if (isRipe(level.getBlockState(current))) {
                ripe.add(current);
            }
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos next = current.relative(side);
                // seen.add is false for a position already queued, so each position is queued at
                // most once.
                if (level.getBlockState(next).is(kind) && seen.add(next)) {
                    queue.add(next);
                }
            }
        }
        return ripe;
    }

    /** Drops one crop's loot, rolled with the hoe used, and replants it, using one seed from the player's inventory. */
    private static boolean harvestAndReplant(ServerLevel level, Player player, BlockPos pos, Item seed, ItemStack hoe) {
        BlockState crop = level.getBlockState(pos);
        BlockState replanted = replanted(crop);
        // The seed is taken before any loot drops, so a failed consume leaves the crop untouched.
        if (replanted == null || !HarvestingSupport.consume(player, seed)) {
            return false;
        }
        // Uses the ripe state read before replanting, so the loot is for the ripe crop.
        Block.dropResources(crop, level, pos, level.getBlockEntity(pos), player, hoe);
        // Block break particles and sound
        level.levelEvent(2001, pos, Block.getId(crop));
        level.setBlock(pos, replanted, Block.UPDATE_ALL);
        level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        return true;
    }

    /** Total count of {@code item} across the whole player inventory. */
    private static int countItem(Player player, Item item) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /** The seed item a crop replants from, via the block's own clone behaviour. */
    private static Item seedOf(Level level, BlockPos pos, BlockState crop) {
        // The seed is whatever item the block clones to, taken without block data.
        return crop.getCloneItemStack(level, pos, false).getItem();
    }

    private static boolean isRipe(BlockState state) {
        return replanted(state) != null;
    }

    /**
     * The crop state after a harvest reseeds it, or {@code null} when the
     * block is not (or not yet) a harvestable crop. A crop is ripe at its
     * maximum age and replants at its minimum age.
     */
    private static @Nullable BlockState replanted(BlockState state) {
        if (state.is(EXCLUDED)) {
            return null;
        }
        if (state.getBlock() instanceof CropBlock crop) {
            // Crop blocks use their own max-age rule. Other blocks need the REPLANTABLE tag and an
            // integer age property.
            return crop.isMaxAge(state) ? crop.getStateForAge(0) : null;
        }
        if (!state.is(REPLANTABLE)) {
            return null;
        }
        for (Property<?> property : state.getProperties()) {
            // Only a property named exactly age counts; the loop returns on the first one found.
            if (property instanceof IntegerProperty age && age.getName().equals("age")) {
                // Ripe at the highest possible age, replanted at the lowest.
                return state.getValue(age).equals(Collections.max(age.getPossibleValues()))
                        ? state.setValue(age, Collections.min(age.getPossibleValues())) : null;
            }
        }
        return null;
    }
}
