// Stand-in for Minecraft's BlockItem (placement through canPlace), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.putIfAbsent(block, this);
	}

	public Block getBlock() { return block; }

	@Override
	public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace()) return InteractionResult.FAIL;
		BlockState state = getPlacementState(context);
		if (state == null || !context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE)) {
			return InteractionResult.FAIL;
		}
		// Unlike the game, no placement sound, setPlacedBy call or block-entity data from the item
		// follows a successful set.
		Player player = context.getPlayer();
		if (player == null || !player.hasInfiniteMaterials()) context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}

	@Nullable
	protected BlockState getPlacementState(BlockPlaceContext context) {
		BlockState state = block.getStateForPlacement(context);
		return state != null && canPlace(context, state) ? state : null;
	}

	/**
	 * The game's check also refuses a spot blocked by entities, while this one tests survival
	 * only.
	 */
	protected boolean canPlace(BlockPlaceContext context, BlockState state) { return state.canSurvive(context.getLevel(), context.getClickedPos()); }

	/** A block item named like its block uses the block's name; others (wheat seeds) their own. */
	@Override
	public String getDescriptionId() {
		Identifier own = idOrNull();
		return own != null && own.equals(BuiltInRegistries.BLOCK.getKey(block)) ? block.getDescriptionId() : super.getDescriptionId();
	}
}
