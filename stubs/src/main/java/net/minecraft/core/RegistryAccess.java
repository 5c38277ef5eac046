// Stand-in for Minecraft's RegistryAccess: the given registries, then the built-in ones, written from the mod's calls.
package net.minecraft.core;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public interface RegistryAccess extends HolderLookup.Provider {
	class Frozen implements RegistryAccess {
		private final Map<Identifier, Registry<?>> registries = new LinkedHashMap<>();

		public Frozen(List<? extends Registry<?>> registries) {
			for (Registry<?> r : registries) this.registries.put(r.key().identifier(), r);
		}

		@Override @SuppressWarnings("unchecked")
		public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
			Registry<?> r = registries.get(key.identifier());
			// A registry missing from the given list is looked up among the built-in ones here,
			// while Minecraft's frozen access searches only the registries it holds.
			if (r == null) r = BuiltInRegistries.byKey(key);
			if (r == null) throw new IllegalStateException("Missing registry: " + key.identifier());
			return (Registry<T>) r;
		}
	}
}
