// Stand-in for Minecraft's BlockPos (immutable block coordinates), written from the mod's calls.
package net.minecraft.core;

import java.util.*;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	public BlockPos(int x, int y, int z) { super(x, y, z); }

	// 26 bits x, 26 bits z, 12 bits y, as the game packs positions
	public long asLong() { return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | (long) getY() & 0xFFFL; }
	public static BlockPos of(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }

	/**
	 * Builds a list of new positions with x changing fastest, then z, then y; the game reuses one
	 * mutable position and steps x, then y, then z.
	 */
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		List<BlockPos> list = new ArrayList<>();
		for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
			for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
				for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
					list.add(new BlockPos(x, y, z));
		return list;
	}


	public BlockPos offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }
	public BlockPos subtract(Vec3i v) { return offset(-v.getX(), -v.getY(), -v.getZ()); }
	public BlockPos relative(Direction d) { return relative(d, 1); }
	public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }
	public BlockPos above() { return above(1); }
	public BlockPos above(int n) { return offset(0, n, 0); }
	public BlockPos below() { return below(1); }
	public BlockPos below(int n) { return offset(0, -n, 0); }
	public BlockPos north() { return relative(Direction.NORTH); }
	public BlockPos south() { return relative(Direction.SOUTH); }
	public BlockPos east() { return relative(Direction.EAST); }
	public BlockPos west() { return relative(Direction.WEST); }
	public BlockPos immutable() { return this; }
}
