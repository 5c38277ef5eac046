// Stand-in for Minecraft's ServerPlayer, with the interaction flows of ServerPlayerGameMode, written from the mod's calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.entity.player.Player;

/**
 * A player whose menus open directly on the client singleton rather than through a packet, and
 * whose item use and block breaking follow the game-mode flows without the game's spectator and
 * cooldown checks.
 */
public class ServerPlayer extends Player {
	private int containerCounter;

	public ServerPlayer(ServerLevel level, String name) { super(level, name); }

	@Override
	public ServerLevel level() { return (ServerLevel) super.level(); }

	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		Object openingData = provider instanceof ExtendedMenuProvider<?> extended ? extended.getScreenOpeningData(this) : null;
		Minecraft.getInstance().openServerMenu(this, menu, provider.getDisplayName(), openingData);
		menu.broadcastChanges();
		return OptionalInt.of(containerCounter);
	}

	/** The player's tick closes an open menu that is no longer valid. */
	@Override
	public void tick() {
		super.tick();
		if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
	}

	/** Using the item in a hand on a block: Fabric's callback, then the block, then the item. */
	public InteractionResult useItemOn(ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hit);
		if (result != InteractionResult.PASS) return result;
		boolean skipBlock = isShiftKeyDown() && (!getMainHandItem().isEmpty() || !getOffhandItem().isEmpty());
		if (!skipBlock) {
			result = level().getBlockState(hit.getBlockPos()).useWithoutItem(level(), this, hit);
			if (result != InteractionResult.PASS) return result;
		}
		return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(this, hand, hit));
	}

	public InteractionResult useItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		return stack.isEmpty() ? InteractionResult.PASS : stack.use(level(), this, hand);
	}

	/** The player breaking a block: removed (its own removal hooks run), drops unless creative, then Fabric's AFTER event. */
	public boolean destroyBlock(BlockPos pos) {
		// Unlike the game's flow, no Fabric BEFORE break event runs first that could cancel this,
		// and drops come whether or not the held tool is right for the block.
		ServerLevel level = level();
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) return false;
		BlockEntity blockEntity = level.getBlockEntity(pos);
		ItemStack tool = getMainHandItem();
		ItemStack toolUsed = tool.copy();
		level.levelEvent(2001, pos, Block.getId(state));
		if (!level.removeBlock(pos, false)) return false;
		if (!hasInfiniteMaterials()) {
			if (tool.isDamageableItem() && state.getDestroySpeed(level, pos) != 0.0F) tool.hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
			Block.dropResources(state, level, pos, blockEntity, this, toolUsed);
		}
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, this, pos, state, blockEntity);
		return true;
	}
}
