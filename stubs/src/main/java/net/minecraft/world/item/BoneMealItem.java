// Stand-in for Minecraft's BoneMealItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
	public static final int BONE_MEAL_USE_EVENT = 1505;

	public BoneMealItem(Properties properties) { super(properties); }

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		// The game also tries to grow water plants beside the clicked face before passing, while
		// this stub passes at once.
		if (!growCrop(context.getItemInHand(), level, pos)) return InteractionResult.PASS;
		if (!level.isClientSide()) level.levelEvent(BONE_MEAL_USE_EVENT, pos, 15);
		return InteractionResult.SUCCESS;
	}

	public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (!(state.getBlock() instanceof BonemealableBlock target) || !target.isValidBonemealTarget(level, pos, state)) return false;
		if (level instanceof ServerLevel server) {
			if (target.isBonemealSuccess(level, level.getRandom(), pos, state)) target.performBonemeal(server, level.getRandom(), pos, state);
			stack.shrink(1);
		}
		return true;
	}
}
