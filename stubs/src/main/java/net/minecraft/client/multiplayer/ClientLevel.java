// Stand-in for Minecraft's ClientLevel: a client-side level that mirrors blocks of a server level on demand.
package net.minecraft.client.multiplayer;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
		super(dimension, registryAccess, true, 0L);
	}

	/** Copies the block states and block entities of the box from..to from the source level (as chunk data would). */
	public void copyFrom(Level source, BlockPos from, BlockPos to) {
		for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
			BlockState state = source.getBlockState(pos);
			if (getBlockState(pos) != state) setBlock(pos.immutable(), state, 3);
			BlockEntity theirs = source.getBlockEntity(pos);
			BlockEntity ours = getBlockEntity(pos);
			if (theirs != null && ours != null) {
				ours.loadWithComponents(theirs.saveWithoutMetadata(registryAccess()), registryAccess());
			}
		}
	}

	/** One client tick: runs the block entity tickers (particles and other client effects). */
	public void tick() {
		tickBlockEntities();
	}
}
