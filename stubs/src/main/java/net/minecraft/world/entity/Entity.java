// Stand-in for Minecraft's Entity, written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.sounds.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
	private Level level;
	private double x, y, z;
	private Vec3 deltaMovement = Vec3.ZERO;
	private final float bbWidth, bbHeight;
	private float yRot;
	private boolean removed, shiftKeyDown;
	public boolean hurtMarked;

	protected Entity(Level level, float width, float height) {
		this.level = level;
		this.bbWidth = width;
		this.bbHeight = height;
	}

	public Level level() { return level; }
	public Vec3 position() { return new Vec3(x, y, z); }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public float getBbHeight() { return bbHeight; }

	public AABB getBoundingBox() {
		double h = bbWidth / 2.0;
		return new AABB(x - h, y, z - h, x + h, y + bbHeight, z + h);
	}

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

	public void setYRot(float yRot) { this.yRot = yRot; }
	public Direction getDirection() { return Direction.fromYRot(yRot); }

	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	public boolean isSpectator() { return false; }

	public boolean isAlive() { return !removed; }
	public boolean isRemoved() { return removed; }
	public void discard() { removed = true; }

	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

	public void playSound(SoundEvent sound, float volume, float pitch) {
		level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
	}

	/** One game tick: the entity moves by its velocity. */
	public void tick() {
		// Minecraft's Entity.tick runs baseTick and leaves motion to subclasses, but this stub
		// moves every entity straight by its velocity, with no collision, gravity or drag.
		if (deltaMovement.lengthSqr() > 0) setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
	}
}
