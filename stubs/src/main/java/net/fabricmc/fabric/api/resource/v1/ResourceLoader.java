// Stand-in for Fabric API's ResourceLoader (Fabric API), written from the mod's calls.
package net.fabricmc.fabric.api.resource.v1;

import java.util.*;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public final class ResourceLoader {
	private static final Map<PackType, ResourceLoader> LOADERS = new EnumMap<>(PackType.class);
	private final Map<Identifier, Function<HolderLookup.Provider, ? extends PreparableReloadListener>> reloaders = new LinkedHashMap<>();

	private ResourceLoader() {}

	public static synchronized ResourceLoader get(PackType type) {
		return LOADERS.computeIfAbsent(type, t -> new ResourceLoader());
	}

	public void registerReloader(Identifier id, Function<HolderLookup.Provider, ? extends PreparableReloadListener> factory) {
		if (reloaders.putIfAbsent(id, factory) != null) throw new IllegalStateException("Reloader " + id + " is already registered");
	}

	/** Stand-in accessor: the registered factories in registration order. */
	public Map<Identifier, Function<HolderLookup.Provider, ? extends PreparableReloadListener>> reloaders() {
		return Collections.unmodifiableMap(reloaders);
	}
}
