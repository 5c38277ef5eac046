// Stand-in for Minecraft's EnchantingTableBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public class EnchantingTableBlock extends Block {
	/** Every spot of the 5x5 ring around the table, at the table's height and one above. */
	public static final List<BlockPos> BOOKSHELF_OFFSETS;
	private static final VoxelShape SHAPE = box(0, 0, 0, 16, 12, 16);

	static {
		List<BlockPos> offsets = new ArrayList<>();
		for (int z = -2; z <= 2; z++)
			for (int y = 0; y <= 1; y++)
				for (int x = -2; x <= 2; x++)
					if (Math.abs(x) == 2 || Math.abs(z) == 2) offsets.add(new BlockPos(x, y, z));
		BOOKSHELF_OFFSETS = List.copyOf(offsets);
	}

	public EnchantingTableBlock(Properties properties) { super(properties); }

	public static boolean isValidBookShelf(Level level, BlockPos table, BlockPos offset) {
		return level.getBlockState(table.offset(offset)).is(BlockTags.ENCHANTMENT_POWER_PROVIDER)
				&& level.getBlockState(table.offset(offset.getX() / 2, offset.getY(), offset.getZ() / 2)).is(BlockTags.ENCHANTMENT_POWER_TRANSMITTER);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!level.isClientSide()) player.openMenu(state.getMenuProvider(level, pos));
		return InteractionResult.SUCCESS;
	}

	@Override
	protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		// The title is always the translated default here; vanilla takes it from the table's block
		// entity, so a renamed table shows its custom name.
		return new MenuProvider() {
			@Override public Component getDisplayName() { return Component.translatable("container.enchant"); }

			@Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
				return new EnchantmentMenu(id, inventory, ContainerLevelAccess.create(level, pos));
			}
		};
	}
}
