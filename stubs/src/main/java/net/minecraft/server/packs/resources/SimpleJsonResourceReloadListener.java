// Stand-in for Minecraft's SimpleJsonResourceReloadListener (Minecraft), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.*;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Decodes the top copy of each JSON file under the registry's data directory and applies the
 * result in the same call, where the game prepares off the main thread and applies later.
 */
public abstract class SimpleJsonResourceReloadListener<T> implements PreparableReloadListener {
	private final HolderLookup.Provider registries;
	private final Codec<T> codec;
	private final String directory;

	protected SimpleJsonResourceReloadListener(HolderLookup.Provider registries, Codec<T> codec, ResourceKey<? extends Registry<T>> registryKey) {
		this.registries = registries;
		this.codec = codec;
		Identifier id = registryKey.identifier();
		this.directory = id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath();
	}

	@Override
	public int reload(ResourceManager manager, ProfilerFiller profiler) {
		Map<Identifier, T> loaded = new LinkedHashMap<>();
		for (Map.Entry<Identifier, List<URL>> file : manager.listResourceStacks(directory, id -> id.getPath().endsWith(".json")).entrySet()) {
			String path = file.getKey().getPath();
			Identifier id = Identifier.fromNamespaceAndPath(file.getKey().getNamespace(),
					path.substring(directory.length() + 1, path.length() - ".json".length()));
			try {
				DataResult<T> result = codec.parse(registries, ResourceManager.readJson(file.getValue().getLast()));
				if (result.result().isPresent()) loaded.put(id, result.result().get());
				else System.err.println("Couldn't parse data file '" + id + "' from '" + file.getKey() + "': " + result.error().orElse("?"));
			} catch (Exception e) {
				System.err.println("Couldn't parse data file '" + id + "' from '" + file.getKey() + "': " + e);
			}
		}
		apply(loaded, manager, profiler);
		return loaded.size();
	}

	protected abstract void apply(Map<Identifier, T> loaded, ResourceManager manager, ProfilerFiller profiler);
}
