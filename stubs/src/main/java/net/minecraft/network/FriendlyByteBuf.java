// Stand-in for Minecraft's FriendlyByteBuf: a view over a netty buffer (own read/write indices) with the game's helpers.
package net.minecraft.network;

import io.netty.buffer.*;
import net.minecraft.core.BlockPos;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public FriendlyByteBuf(ByteBuf source) { super(source); }

	public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		writeLong(pos.asLong());
		return this;
	}
}
