// Stand-in for Minecraft's MappedRegistry (ordered id -> holder map with tags), written from the mod's calls.
package net.minecraft.core;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final List<Holder.Reference<T>> byNumber = new ArrayList<>();
	private Map<TagKey<T>, List<Holder<T>>> tags = Map.of();
	private final Map<TagKey<T>, HolderSet.Named<T>> namedSets = new HashMap<>();
	public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	/**
	 * Accepts entries at any time; the game's registry has a freeze step, after which registering
	 * throws.
	 */
	public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
		if (byId.containsKey(entryKey.identifier())) throw new IllegalStateException("Duplicate key " + entryKey + " in " + key);
		if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key + ": " + value);
		Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
		byId.put(entryKey.identifier(), ref);
		byValue.put(value, ref);
		byNumber.add(ref);
		return ref;
	}

	@Override public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override public Identifier getKey(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref == null ? null : ref.key().identifier();
	}

	@Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
	@Override public Optional<T> getOptional(Identifier id) { return get(id).map(Holder.Reference::value); }
	@Override public T getValue(Identifier id) { return getOptional(id).orElse(null); }
	@Override public T getValue(ResourceKey<T> entryKey) { return get(entryKey).map(Holder.Reference::value).orElse(null); }
	@Override public boolean containsKey(Identifier id) { return byId.containsKey(id); }
	@Override public Optional<Holder.Reference<T>> get(int id) { return id >= 0 && id < byNumber.size() ? Optional.of(byNumber.get(id)) : Optional.empty(); }

	@Override public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
		return entryKey.registry().equals(key.identifier()) ? get(entryKey.identifier()) : Optional.empty();
	}

	@Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

	@Override public Holder.Reference<T> getOrThrow(ResourceKey<T> entryKey) {
		return get(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + entryKey));
	}

	@Override public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref != null ? ref : Holder.direct(value);
	}

	@Override public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }
	@Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return tags.containsKey(tag) ? Optional.of(named(tag)) : Optional.empty(); }
	@Override public HolderSet<T> getTagOrEmpty(TagKey<T> tag) { return named(tag); }
	private HolderSet.Named<T> named(TagKey<T> tag) { return namedSets.computeIfAbsent(tag, t -> new HolderSet.Named<>(this, t)); }
	List<Holder<T>> tagContents(TagKey<T> tag) { return tags.getOrDefault(tag, List.of()); }

	@Override public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
		Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
		Map<TagKey<T>, List<Holder<T>>> bound = new HashMap<>();
		newTags.forEach((tag, holders) -> {
			List<Holder<T>> resolved = new ArrayList<>();
			for (Holder<T> h : holders) {
				Holder.Reference<T> ref = byValue.get(h.value());
				resolved.add(ref != null ? ref : h);
				if (ref != null) perHolder.computeIfAbsent(ref, r -> new ArrayList<>()).add(tag);
			}
			bound.put(tag, List.copyOf(resolved));
		});
		tags = bound;
		for (Holder.Reference<T> ref : byId.values()) ref.bindTags(perHolder.getOrDefault(ref, List.of()));
	}

	@Override public int size() { return byId.size(); }
	@Override public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
	@Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
	@Override public Codec<T> byNameCodec() { return holderByNameCodec().xmap(Holder::value, this::wrapAsHolder); }

	@Override public Codec<Holder<T>> holderByNameCodec() {
		return Codec.of((r, json) -> Identifier.CODEC.parse(r, json).flatMap(id -> get(id).<DataResult<Holder<T>>>map(DataResult::success)
						.orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.identifier() + ": " + id))),
				(r, holder) -> holder.unwrapKey().<DataResult<com.google.gson.JsonElement>>map(k -> DataResult.success(new JsonPrimitive(k.identifier().toString())))
						.orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key.identifier() + ": " + holder)));
	}

	@Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
