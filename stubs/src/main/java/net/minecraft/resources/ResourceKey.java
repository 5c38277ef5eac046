// Stand-in for Minecraft's ResourceKey (registry id + element id), written from the mod's calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
	private static final Identifier ROOT = Identifier.withDefaultNamespace("root");
	private final Identifier registry;
	private final Identifier identifier;

	private ResourceKey(Identifier registry, Identifier identifier) {
		this.registry = registry;
		this.identifier = identifier;
	}

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
		// Each call makes a new key that is compared by value, whereas the game interns keys so
		// equal keys are one instance.
		return new ResourceKey<>(registry.identifier, id);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) { return new ResourceKey<>(ROOT, id); }
	public Identifier identifier() { return identifier; }
	public Identifier registry() { return registry; }
	@Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && registry.equals(k.registry) && identifier.equals(k.identifier); }
	@Override public int hashCode() { return 31 * registry.hashCode() + identifier.hashCode(); }
	@Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
