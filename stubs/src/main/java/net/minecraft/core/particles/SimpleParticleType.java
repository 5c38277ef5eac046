// Stand-in for Minecraft's SimpleParticleType, written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record SimpleParticleType(Identifier typeId) implements ParticleOptions {}
