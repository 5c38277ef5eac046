// Stand-in for Fabric Loader (Fabric Loader), written from the mod's calls: runs the entrypoints of fabric.mod.json.
package net.fabricmc.loader.impl;

import java.util.*;

import net.fabricmc.api.*;
import net.fabricmc.loader.impl.agent.ModJson;

public final class FabricLoaderImpl {
	private static List<ModJson> mods;

	private FabricLoaderImpl() {}

	public static synchronized List<ModJson> mods() {
		if (mods == null) mods = List.copyOf(ModJson.all());
		return mods;
	}

	/** Makes the instances named under this entrypoint key, in mod order. */
	public static <T> List<T> entrypoints(String key, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (ModJson mod : mods()) for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
			try {
				out.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot create entrypoint " + name + " of mod " + mod.id(), e);
			}
		}
		return out;
	}

	/** The "main" entrypoints, then the "client" ones. */
	public static void initializeMods() {
		entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}
}
