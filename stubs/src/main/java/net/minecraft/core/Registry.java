// Stand-in for Minecraft's Registry, written from the mod's calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();

	static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		return register(registry, ResourceKey.create(registry.key(), id), value);
	}

	/**
	 * This stub can only register into a MappedRegistry, where the game casts to any
	 * WritableRegistry.
	 */
	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		((MappedRegistry<V>) registry).register(key, value);
		return value;
	}

	Identifier getKey(T value);
	Optional<ResourceKey<T>> getResourceKey(T value);
	Optional<T> getOptional(Identifier id);
	T getValue(Identifier id);
	T getValue(ResourceKey<T> key);
	boolean containsKey(Identifier id);
	Optional<Holder.Reference<T>> get(int id);
	Optional<Holder.Reference<T>> get(ResourceKey<T> key);
	Optional<Holder.Reference<T>> get(Identifier id);
	Holder.Reference<T> getOrThrow(ResourceKey<T> key);
	Holder<T> wrapAsHolder(T value);
	Stream<Holder.Reference<T>> listElements();
	Optional<HolderSet.Named<T>> get(TagKey<T> tag);
	HolderSet<T> getTagOrEmpty(TagKey<T> tag);
	void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);
	int size();
	Set<Identifier> keySet();
	Codec<T> byNameCodec();
	Codec<Holder<T>> holderByNameCodec();
}
