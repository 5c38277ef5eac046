/*
 * Holds a per-frame snapshot of one deck lectern, filled by the renderer's extract step and read
 * when submitting.
 */
package net.cyvelor.enchanttransfer.renderers.state;

import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlockEntity;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Direction;

public class DeckLecternRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    /** Drives the energy halo. */
    public boolean lit = false;
    /** One pre-resolved render state per tray slot (may be empty). */
    public final ItemStackRenderState[] decks = new ItemStackRenderState[DeckLecternBlockEntity.SLOT_COUNT];

    /**
     * Every slot starts with its own non-null state, so the renderer can clear or update it in
     * place. The array length follows SLOT_COUNT.
     */
    public DeckLecternRenderState() {
        for (int i = 0; i < decks.length; i++) {
            decks[i] = new ItemStackRenderState();
        }
    }
}
