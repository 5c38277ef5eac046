// Stand-in for Minecraft's ParticleTypes, written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
	public static final SimpleParticleType ENCHANT = new SimpleParticleType(Identifier.withDefaultNamespace("enchant"));
	private ParticleTypes() {}
}
