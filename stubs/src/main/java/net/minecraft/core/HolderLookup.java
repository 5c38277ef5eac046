// Stand-in for Minecraft's HolderLookup; only the Provider of registries is used, written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
	interface Provider {
		<T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
	}
}
