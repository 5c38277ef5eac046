// Stand-in for Minecraft's SaplingBlock (oak), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class SaplingBlock extends Block implements BonemealableBlock {
	public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

	public SaplingBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(STAGE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(STAGE); }

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockState below = level.getBlockState(pos.below());
		return below.is(BlockTags.DIRT) || below.is(Blocks.FARMLAND);
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) { return true; }

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) { return random.nextFloat() < 0.45F; }

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		// Vanilla advances the stage with flag 4 alone; adding UPDATE_NEIGHBORS here also notifies
		// neighbouring blocks.
		if (state.getValue(STAGE) == 0) level.setBlock(pos, state.setValue(STAGE, 1), UPDATE_NEIGHBORS | 4);
		else growTree(level, pos);
	}

	/** A small oak: four logs and a crown of natural leaves, placed only into air. */
	private static void growTree(ServerLevel level, BlockPos pos) {
		// A fixed tree, unlike vanilla's oak grower, which varies the height and shape and fails
		// where the space is blocked.
		for (int y = 2; y <= 5; y++) {
			int r = y <= 3 ? 2 : 1;
			for (int x = -r; x <= r; x++) {
				for (int z = -r; z <= r; z++) {
					boolean corner = Math.abs(x) == r && Math.abs(z) == r;
					if (corner && (y != 4)) continue;
					BlockPos leaf = pos.offset(x, y, z);
					if (level.getBlockState(leaf).isAir()) level.setBlock(leaf, Blocks.OAK_LEAVES.defaultBlockState(), UPDATE_ALL);
				}
			}
		}
		for (int y = 0; y < 4; y++) level.setBlock(pos.above(y), Blocks.OAK_LOG.defaultBlockState(), UPDATE_ALL);
	}
}
