// Stand-in for Minecraft's Holder (a registered reference or a direct value), written from the mod's calls.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();
	Optional<ResourceKey<T>> unwrapKey();
	boolean is(TagKey<T> tag);
	boolean is(ResourceKey<T> key);
	Stream<TagKey<T>> tags();
	static <T> Holder<T> direct(T value) { return new Direct<>(value); }

	record Direct<T>(T value) implements Holder<T> {
		public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
		public boolean is(TagKey<T> tag) { return false; }
		public boolean is(ResourceKey<T> key) { return false; }
		public Stream<TagKey<T>> tags() { return Stream.empty(); }
	}

	class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;
		/**
		 * Starts as an empty set, so tag checks before binding give false; the game's reference
		 * throws until its tags are bound.
		 */
		private Set<TagKey<T>> tags = Set.of();

		Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		void bindTags(Collection<TagKey<T>> newTags) { tags = Set.copyOf(newTags); }
		public ResourceKey<T> key() { return key; }
		public T value() { return value; }
		public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
		public boolean is(TagKey<T> tag) { return tags.contains(tag); }
		public boolean is(ResourceKey<T> other) { return key.equals(other); }
		public Stream<TagKey<T>> tags() { return tags.stream(); }
		@Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
	}
}
