// Stand-in for Minecraft's RandomSource over java.util.Random (deterministic per seed), written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource create() { return new Simple(new Random().nextLong()); }
	static RandomSource create(long seed) { return new Simple(seed); }
	void setSeed(long seed);
	int nextInt();
	int nextInt(int bound);
	long nextLong();
	float nextFloat();
	double nextDouble();
	boolean nextBoolean();

	final class Simple implements RandomSource {
		/**
		 * java.util.Random tolerates use from several threads, whereas Minecraft's legacy random
		 * source throws when it detects such use.
		 */
		private final Random random;
		Simple(long seed) { random = new Random(seed); }
		public void setSeed(long seed) { random.setSeed(seed); }
		public int nextInt() { return random.nextInt(); }
		public int nextInt(int bound) { return random.nextInt(bound); }
		public long nextLong() { return random.nextLong(); }
		public float nextFloat() { return random.nextFloat(); }
		public double nextDouble() { return random.nextDouble(); }
		public boolean nextBoolean() { return random.nextBoolean(); }
	}
}
