// Stand-in for Minecraft's SoundType, written from the mod's calls.
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType STONE = new SoundType(1.0F, 1.0F);
	public static final SoundType WOOD = new SoundType(1.0F, 1.0F);
	public static final SoundType GRASS = new SoundType(1.0F, 1.0F);

	public final float volume, pitch;

	public SoundType(float volume, float pitch) { this.volume = volume; this.pitch = pitch; }
}
