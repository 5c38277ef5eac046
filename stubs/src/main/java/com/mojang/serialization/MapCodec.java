// Stand-in for DataFixerUpper's MapCodec: reads and writes fields of a JSON object, written from the mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.*;
import net.minecraft.core.HolderLookup;

public abstract class MapCodec<A> {
	/**
	 * Fields are read from and written onto a Gson JsonObject here, while the library's MapCodec
	 * works through DynamicOps, a MapLike for input and a RecordBuilder for output.
	 */
	public abstract DataResult<A> decode(HolderLookup.Provider registries, JsonObject input);
	public abstract DataResult<JsonObject> encode(A value, HolderLookup.Provider registries, JsonObject prefix);
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

	public static <A> MapCodec<A> unit(Supplier<A> value) {
		return new MapCodec<>() {
			public DataResult<A> decode(HolderLookup.Provider registries, JsonObject input) { return DataResult.success(value.get()); }
			public DataResult<JsonObject> encode(A v, HolderLookup.Provider registries, JsonObject prefix) { return DataResult.success(prefix); }
		};
	}

	public Codec<A> codec() {
		return Codec.of((r, json) -> json instanceof JsonObject obj ? decode(r, obj)
						: DataResult.error(() -> "Not a JSON object: " + json),
				(r, v) -> encode(v, r, new JsonObject()).map(o -> o));
	}
}
