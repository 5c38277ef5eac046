// Stand-in for Minecraft's Direction, written from the mod's calls.
package net.minecraft.core;

import java.util.*;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
	private final int stepX;
	private final int stepY;
	private final int stepZ;

	Direction(int stepX, int stepY, int stepZ) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
	}

	public int getStepX() { return stepX; }
	public int getStepY() { return stepY; }
	public int getStepZ() { return stepZ; }

	// yaw 0 faces south, 90 west, 180 north, 270 east
	public static Direction fromYRot(double yRot) { return new Direction[]{SOUTH, WEST, NORTH, EAST}[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }
	public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
	@Override public String getSerializedName() { return getName(); }

	public enum Plane implements Iterable<Direction> {
		/**
		 * Only the horizontal plane; the game also has a vertical one.
		 */
		HORIZONTAL(NORTH, EAST, SOUTH, WEST);
		private final List<Direction> faces;
		Plane(Direction... faces) { this.faces = List.of(faces); }
		@Override public Iterator<Direction> iterator() { return faces.iterator(); }
	}
}
