// Stand-in for Minecraft's WeightedRandom (weighted draw), written from the mod's calls.
package net.minecraft.util.random;

import java.util.*;
import java.util.function.ToIntFunction;
import net.minecraft.util.RandomSource;

public final class WeightedRandom {
	private WeightedRandom() {}

	public static <T> int getTotalWeight(List<T> entries, ToIntFunction<T> weight) {
		long total = 0;
		for (T e : entries) total += weight.applyAsInt(e);
		if (total > Integer.MAX_VALUE) throw new IllegalArgumentException("Sum of weights must be <= 2147483647");
		return (int) total;
	}

	public static <T> Optional<T> getRandomItem(RandomSource random, List<T> entries, ToIntFunction<T> weight) {
		int total = getTotalWeight(entries, weight);
		if (total <= 0) return Optional.empty();
		int pick = random.nextInt(total);
		for (T e : entries) {
			pick -= weight.applyAsInt(e);
			if (pick < 0) return Optional.of(e);
		}
		return Optional.empty();
	}
}
