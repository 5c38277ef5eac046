// Stand-in for Minecraft's ExperienceOrb, written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
	private final int value;

	public ExperienceOrb(Level level, double x, double y, double z, int value) {
		super(level, 0.5F, 0.5F);
		setPos(x, y, z);
		this.value = value;
	}

	public int getValue() { return value; }
}
