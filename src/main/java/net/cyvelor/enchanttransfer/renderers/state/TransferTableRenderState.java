/*
 * Holds a transfer table's per-frame render data: an animation time and six face-connection flags,
 * all starting at zero or false.
 */
package net.cyvelor.enchanttransfer.renderers.state;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

public class TransferTableRenderState extends BlockEntityRenderState {
    public float animTime = 0.0f;
    /** One flag per block face. */
    public final boolean[] connectedFaces = new boolean[6];
}
