// Stand-in for Minecraft's Biome: an entry of the biome registry, nothing more is read.
package net.minecraft.world.level.biome;

public class Biome {
	public Biome() {}
}
