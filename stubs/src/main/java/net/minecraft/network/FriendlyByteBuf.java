// Stand-in for Minecraft's FriendlyByteBuf: a view over a netty buffer (own read/write indices) with the game's helpers.
package net.minecraft.network;

import io.netty.buffer.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public FriendlyByteBuf(ByteBuf source) { super(source); }
	public int readVarInt() { return VarInt.read(this); }

	public FriendlyByteBuf writeVarInt(int value) {
		VarInt.write(this, value);
		return this;
	}

	public String readUtf() { return ByteBufCodecs.STRING_UTF8.decode(this); }

	public FriendlyByteBuf writeUtf(String value) {
		ByteBufCodecs.STRING_UTF8.encode(this, value);
		return this;
	}

	public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		writeLong(pos.asLong());
		return this;
	}
}
