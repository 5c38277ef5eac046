// Stand-in for DataFixerUpper's Codec: Gson JSON with a registry lookup as context, written from the mod's calls.
package com.mojang.serialization;

import com.google.gson.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.HolderLookup;

/**
 * This stub reads and writes only Gson JSON, with a registry lookup as context; the library's
 * Codec takes any DynamicOps, such as JsonOps, in its place.
 */
public interface Codec<A> {
	DataResult<A> parse(HolderLookup.Provider registries, JsonElement json);
	DataResult<JsonElement> encodeStart(HolderLookup.Provider registries, A value);

	static <A> Codec<A> of(BiFunction<HolderLookup.Provider, JsonElement, DataResult<A>> decoder,
						   BiFunction<HolderLookup.Provider, A, DataResult<JsonElement>> encoder) {
		return new Codec<>() {
			public DataResult<A> parse(HolderLookup.Provider registries, JsonElement json) { return decoder.apply(registries, json); }
			public DataResult<JsonElement> encodeStart(HolderLookup.Provider registries, A value) { return encoder.apply(registries, value); }
		};
	}

	private static <A> Codec<A> primitive(String what, Function<JsonPrimitive, A> read, Function<A, JsonElement> write) {
		return of((r, json) -> {
			if (json instanceof JsonPrimitive p) {
				try {
					A v = read.apply(p);
					if (v != null) return DataResult.success(v);
				} catch (RuntimeException ignored) {}
			}
			return DataResult.error(() -> "Not " + what + ": " + json);
		}, (r, v) -> DataResult.success(write.apply(v)));
	}

	/**
	 * A number with a fraction fails here, while the library's INT over JsonOps truncates it
	 * through intValue, so 2.7 decodes as 2.
	 */
	Codec<Integer> INT = primitive("an integer", p -> p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble()) ? p.getAsInt() : null, JsonPrimitive::new);
	Codec<Float> FLOAT = primitive("a number", p -> p.isNumber() ? p.getAsFloat() : null, JsonPrimitive::new);
	Codec<String> STRING = primitive("a string", p -> p.isString() ? p.getAsString() : null, JsonPrimitive::new);
	Codec<Boolean> BOOL = primitive("a boolean", p -> p.isBoolean() ? p.getAsBoolean() : null, JsonPrimitive::new);

	static Codec<Integer> intRange(int min, int max) {
		return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
				: DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
	}

	static Codec<Float> floatRange(float min, float max) {
		return FLOAT.validate(v -> v >= min && v <= max ? DataResult.success(v)
				: DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return of((r, json) -> {
			if (!(json instanceof JsonObject obj)) return DataResult.error(() -> "Not a map: " + json);
			Map<K, V> map = new LinkedHashMap<>();
			// The loop stops at the first entry that fails, and the error carries no partial map;
			// the library's map codec goes on over the other entries and keeps what it could read.
			for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
				DataResult<K> k = keyCodec.parse(r, new JsonPrimitive(e.getKey()));
				DataResult<V> v = valueCodec.parse(r, e.getValue());
				if (k.isError() || v.isError())
					return DataResult.error(() -> e.getKey() + ": " + k.error().or(v::error).orElseThrow());
				map.put(k.getOrThrow(), v.getOrThrow());
			}
			return DataResult.success(map);
		}, (r, map) -> {
			JsonObject obj = new JsonObject();
			for (Map.Entry<K, V> e : map.entrySet()) {
				DataResult<JsonElement> k = keyCodec.encodeStart(r, e.getKey());
				DataResult<JsonElement> v = valueCodec.encodeStart(r, e.getValue());
				if (k.isError() || v.isError()) return DataResult.error(() -> k.error().or(v::error).orElseThrow());
				obj.add(k.getOrThrow().getAsString(), v.getOrThrow());
			}
			return DataResult.success(obj);
		});
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of((r, json) -> parse(r, json).map(to), (r, v) -> encodeStart(r, from.apply(v)));
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
		return of((r, json) -> parse(r, json).flatMap(to), (r, v) -> encodeStart(r, from.apply(v)));
	}

	default Codec<A> validate(Function<A, DataResult<A>> check) {
		return of((r, json) -> parse(r, json).flatMap(check), (r, v) -> check.apply(v).flatMap(ok -> encodeStart(r, ok)));
	}

	default Codec<List<A>> listOf() {
		return of((r, json) -> {
			if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + json);
			List<A> list = new ArrayList<>();
			// The loop stops at the first element that fails and returns no partial list, while
			// the library's list codec decodes the rest and keeps a partial result.
			for (int i = 0; i < array.size(); i++) {
				DataResult<A> e = parse(r, array.get(i));
				int index = i;
				if (e.isError()) return DataResult.error(() -> "[" + index + "]: " + e.error().orElseThrow());
				list.add(e.getOrThrow());
			}
			return DataResult.success(List.copyOf(list));
		}, (r, list) -> {
			JsonArray array = new JsonArray();
			for (A a : list) {
				DataResult<JsonElement> e = encodeStart(r, a);
				if (e.isError()) return DataResult.error(() -> e.error().orElseThrow());
				array.add(e.getOrThrow());
			}
			return DataResult.success(array);
		});
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public DataResult<A> decode(HolderLookup.Provider r, JsonObject input) {
				JsonElement e = input.get(name);
				if (e == null || e instanceof JsonNull) return DataResult.error(() -> "No key " + name + " in " + input);
				return self.parse(r, e).mapError(m -> name + ": " + m);
			}

			public DataResult<JsonObject> encode(A value, HolderLookup.Provider r, JsonObject prefix) {
				return self.encodeStart(r, value).map(json -> {
					prefix.add(name, json);
					return prefix;
				});
			}
		};
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			public DataResult<Optional<A>> decode(HolderLookup.Provider r, JsonObject input) {
				JsonElement e = input.get(name);
				if (e == null || e instanceof JsonNull) return DataResult.success(Optional.empty());
				return self.parse(r, e).<Optional<A>>map(Optional::of).mapError(m -> name + ": " + m);
			}

			public DataResult<JsonObject> encode(Optional<A> value, HolderLookup.Provider r, JsonObject prefix) {
				if (value.isEmpty()) return DataResult.success(prefix);
				return self.encodeStart(r, value.get()).map(json -> {
					prefix.add(name, json);
					return prefix;
				});
			}
		};
	}
}
