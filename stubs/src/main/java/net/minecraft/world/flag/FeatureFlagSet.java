// Stand-in for Minecraft's FeatureFlagSet, written from the mod's calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
	private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

	private FeatureFlagSet() {
	}

	public static FeatureFlagSet of() {
		return EMPTY;
	}
}
