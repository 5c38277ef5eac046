// Stand-in for Minecraft's HolderSet (a direct list or a registry tag read lazily), written from the mod's calls.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	List<Holder<T>> contents();

	default boolean contains(Holder<T> holder) {
		// Matches by holder or value identity in the contents; the game's named set asks whether
		// the holder carries its tag.
		for (Holder<T> h : contents()) if (h == holder || h.value() == holder.value()) return true;
		return false;
	}

	default int size() { return contents().size(); }
	default Stream<Holder<T>> stream() { return contents().stream(); }
	default Iterator<Holder<T>> iterator() { return contents().iterator(); }
	default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
	static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }
	record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}

	final class Named<T> implements HolderSet<T> {
		private final MappedRegistry<T> registry;
		private final TagKey<T> key;

		Named(MappedRegistry<T> registry, TagKey<T> key) {
			this.registry = registry;
			this.key = key;
		}

		public TagKey<T> key() { return key; }
		@Override public List<Holder<T>> contents() { return registry.tagContents(key); }
		@Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
		@Override public String toString() { return "Named[#" + key.location() + "]"; }
	}
}
