// Stand-in for Minecraft's ParticleOptions, written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public interface ParticleOptions {
	Identifier typeId();
}
