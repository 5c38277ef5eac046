// Stand-in for Minecraft's CropBlock (wheat), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * CropBlock here overrides no random tick, so it ages only through bone meal; vanilla CropBlock
 * also grows on random ticks when the light is bright enough.
 */
public class CropBlock extends Block implements BonemealableBlock {
	public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

	public CropBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(AGE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

	public int getMaxAge() { return 7; }
	public int getAge(BlockState state) { return state.getValue(AGE); }
	public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, age); }
	public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
	protected ItemLike getBaseSeedId() { return Items.WHEAT_SEEDS; }

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Only the farmland below is checked; vanilla CropBlock also needs a raw light level of 8
		// or open sky.
		return level.getBlockState(pos.below()).is(Blocks.FARMLAND);
	}

	@Override
	protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
		return new ItemStack(getBaseSeedId());
	}

	/** The wheat loot table: ripe gives one wheat and binomial(3 + the tool's Fortune, 0.5714) seeds, otherwise one seed. */
	@Override
	protected List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
		if (!isMaxAge(state)) return List.of(new ItemStack(getBaseSeedId()));
		int seeds = 0;
		int fortune = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("fortune")))
				.map(enchantment -> EnchantmentHelper.getItemEnchantmentLevel(enchantment, tool)).orElse(0);
		for (int i = 0; i < 3 + fortune; i++) if (level.getRandom().nextFloat() < 0.5714F) seeds++;
		return seeds == 0 ? List.of(new ItemStack(Items.WHEAT)) : List.of(new ItemStack(Items.WHEAT), new ItemStack(getBaseSeedId(), seeds));
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return !isMaxAge(state); }

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		int age = Math.min(getMaxAge(), getAge(state) + 2 + random.nextInt(4));
		level.setBlock(pos, getStateForAge(age), UPDATE_CLIENTS);
	}
}
