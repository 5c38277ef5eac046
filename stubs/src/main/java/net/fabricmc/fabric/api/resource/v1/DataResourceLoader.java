// Stand-in for Fabric API's DataResourceLoader, written from the mod's calls.
package net.fabricmc.fabric.api.resource.v1;

import java.util.*;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public final class DataResourceLoader {
	private static final DataResourceLoader INSTANCE = new DataResourceLoader();
	private final Map<Identifier, Function<HolderLookup.Provider, PreparableReloadListener>> reloaders = new LinkedHashMap<>();

	private DataResourceLoader() {}

	public static DataResourceLoader get() {
		return INSTANCE;
	}

	/**
	 * Only records the factory: unlike Fabric API, nothing here builds or runs the listener when
	 * data reloads.
	 */
	public void registerReloadListener(Identifier id, Function<HolderLookup.Provider, PreparableReloadListener> factory) {
		if (reloaders.putIfAbsent(id, factory) != null) throw new IllegalStateException("Reloader " + id + " is already registered");
	}

	/** Stand-in accessor: the registered factories in registration order. */
	public Map<Identifier, Function<HolderLookup.Provider, PreparableReloadListener>> reloaders() {
		return Collections.unmodifiableMap(reloaders);
	}
}
