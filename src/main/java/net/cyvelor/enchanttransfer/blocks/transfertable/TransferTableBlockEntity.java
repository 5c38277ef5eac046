/*
 * Block entity for the transfer table core: it opens the table's menu for players and looks up
 * attached modules when asked. It keeps no state beyond its position. Each getModules call rescans
 * the neighbouring blocks, and the same position is sent to the client when the menu opens.
 */
package net.cyvelor.enchanttransfer.blocks.transfertable;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.modules.ModuleNetwork;
import net.cyvelor.enchanttransfer.screens.transfertable.TransferTableScreenHandler;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TransferTableBlockEntity extends BlockEntity implements ExtendedMenuProvider<BlockPos> {
    public TransferTableBlockEntity(BlockPos pos, BlockState state) {
        super(EnchantTransferMod.TRANSFER_TABLE_BLOCK_ENTITY, pos, state);
    }

    /**
     * Builds a fresh network on every call, so the result tracks current neighbours but costs six
     * block lookups each time.
     */
    public ModuleNetwork getModules() {
        return ModuleNetwork.around(level, worldPosition);
    }

    @Override
    public BlockPos getScreenOpeningData(ServerPlayer player) {
        return worldPosition;
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // The server-side menu gets the same position that getScreenOpeningData sends, so both
        // sides of the menu point at the same table.
        return new TransferTableScreenHandler(syncId, playerInventory, worldPosition);
    }

    @Override
    public Component getDisplayName() {
        // Uses the block's translation key, so the title follows the block's localised name.
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }
}
