/*
 * Holds a zinc smelter's per-frame render data: its facing, lit flag and animation time, starting
 * as north, unlit and zero.
 */
package net.cyvelor.enchanttransfer.renderers.state;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class ZincSmelterRenderState extends BlockEntityRenderState {
    public Direction facing = Direction.NORTH;
    public boolean lit = false;
    public float animTime = 0.0f;
}
