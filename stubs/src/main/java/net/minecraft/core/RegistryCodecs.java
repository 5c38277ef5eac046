// Stand-in for Minecraft's RegistryCodecs: one id, a list of ids or "#tag", resolved through the given registries.
package net.minecraft.core;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {
	private RegistryCodecs() {}

	@SuppressWarnings("unchecked")
	static <E> Registry<E> lookup(HolderLookup.Provider registries, ResourceKey<? extends Registry<E>> key) {
		if (registries != null) return registries.lookupOrThrow(key);
		// Without registries this stub falls back to the built-in ones, whereas Minecraft's
		// holder-set codec fails when its ops carry no registry lookup.
		Registry<E> builtIn = (Registry<E>) BuiltInRegistries.byKey(key);
		if (builtIn == null) throw new IllegalStateException("Missing registry: " + key.identifier());
		return builtIn;
	}

	public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> key) {
		return Codec.of((registries, json) -> {
			Registry<E> registry;
			try {
				registry = lookup(registries, key);
			} catch (IllegalStateException e) {
				return DataResult.error(e::getMessage);
			}
			if (json instanceof JsonPrimitive p && p.isString() && p.getAsString().startsWith("#")) {
				return Identifier.read(p.getAsString().substring(1)).map(id -> registry.getTagOrEmpty(TagKey.create(key, id)));
			}
			List<JsonElement> ids = new ArrayList<>();
			if (json instanceof JsonArray array) array.forEach(ids::add);
			else ids.add(json);
			List<Holder<E>> holders = new ArrayList<>();
			for (JsonElement e : ids) {
				DataResult<Identifier> id = Identifier.CODEC.parse(registries, e);
				if (id.isError()) return DataResult.error(() -> id.error().orElseThrow());
				var ref = registry.get(ResourceKey.create(key, id.getOrThrow()));
				if (ref.isEmpty()) return DataResult.error(() -> "Unknown element in registry " + key.identifier() + ": " + id.getOrThrow());
				holders.add(ref.get());
			}
			return DataResult.success(HolderSet.direct(holders));
		}, (registries, set) -> {
			if (set.unwrapKey().isPresent()) return DataResult.success(new JsonPrimitive("#" + set.unwrapKey().get().location()));
			// A one-element set is still written as an array here; Minecraft's default holder-set
			// codec writes a single id on its own.
			JsonArray array = new JsonArray();
			for (Holder<E> h : set) {
				if (h.unwrapKey().isEmpty()) return DataResult.error(() -> "Unregistered element in a set of " + key.identifier() + ": " + h);
				array.add(h.unwrapKey().get().identifier().toString());
			}
			return DataResult.success(array);
		});
	}
}
