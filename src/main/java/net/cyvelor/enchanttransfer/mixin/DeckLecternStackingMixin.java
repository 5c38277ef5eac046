package net.cyvelor.enchanttransfer.mixin;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Nothing can be placed directly on top of a Deck Lectern: any block item whose target position
 * sits above one is refused.
 */
@Mixin(BlockItem.class)
public abstract class DeckLecternStackingMixin {

    @Inject(method = "canPlace", at = @At("HEAD"), cancellable = true)
    private void enchanttransfer$nothingOnLectern(BlockPlaceContext context, BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // Runs before vanilla's own checks. When the block under the target position is a Deck
        // Lectern, placement is refused whatever the state or collision would allow.
        if (context.getLevel().getBlockState(context.getClickedPos().below()).is(EnchantTransferMod.DECK_LECTERN_BLOCK)) {
            cir.setReturnValue(false);
        }
    }
}
