// Stand-in for Minecraft's LeavesBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class LeavesBlock extends Block {
	public static final BooleanProperty PERSISTENT = BlockStateProperties.PERSISTENT;

	public LeavesBlock(Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(PERSISTENT, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(PERSISTENT); }

	/** Leaves a player places never decay. */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(PERSISTENT, true); }

	/** Broken without shears: no drops in this stand-in. */
	@Override
	protected List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
		// Vanilla leaves can drop saplings and sticks when broken without shears; this stub drops
		// nothing, whatever the tool.
		return List.of();
	}
}
