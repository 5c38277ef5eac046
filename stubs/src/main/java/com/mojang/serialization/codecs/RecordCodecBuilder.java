// Stand-in for DataFixerUpper's RecordCodecBuilder: fields of a JSON object combined into a record, written from the mod's calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.*;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.HolderLookup;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
	private final MapCodec<F> decoder;
	private final List<RecordCodecBuilder<O, ?>> fields;
	private final Function<O, F> getter;

	private RecordCodecBuilder(MapCodec<F> decoder, Function<O, F> getter, List<RecordCodecBuilder<O, ?>> fields) {
		this.decoder = decoder;
		this.getter = getter;
		this.fields = fields;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(codec, getter, null);
	}

	public static final class Mu<O> implements K1 {}

	@SuppressWarnings("unchecked")
	private static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> app) { return (RecordCodecBuilder<O, F>) app; }
	public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
		RecordCodecBuilder<O, O> built = unbox(builder.apply(new Instance<>()));
		return new MapCodec<>() {
			public DataResult<O> decode(HolderLookup.Provider registries, JsonObject input) { return built.decoder.decode(registries, input); }

			public DataResult<JsonObject> encode(O value, HolderLookup.Provider registries, JsonObject prefix) {
				return built.encodeFields(value, registries, prefix);
			}
		};
	}

	private DataResult<JsonObject> encodeFields(O value, HolderLookup.Provider registries, JsonObject prefix) {
		if (fields == null) return decoder.encode(getter.apply(value), registries, prefix);
		for (RecordCodecBuilder<O, ?> field : fields) {
			DataResult<JsonObject> r = field.encodeFields(value, registries, prefix);
			if (r.isError()) return r;
		}
		return DataResult.success(prefix);
	}

	public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
		public static final class Mu<O> {}

		/**
		 * Only groups of two and of five fields exist in this stub; the library's Instance offers
		 * group for one up to sixteen fields.
		 */
		public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2) {
			return new Products.P2<>(t1, t2);
		}

		public <T1, T2, T3, T4, T5> Products.P5<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5> group(
				App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
				App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5) { return new Products.P5<>(t1, t2, t3, t4, t5); }

		@SafeVarargs
		private <R> App<RecordCodecBuilder.Mu<O>, R> combine(Function<Object[], R> f, App<RecordCodecBuilder.Mu<O>, ?>... apps) {
			List<RecordCodecBuilder<O, ?>> fields = new ArrayList<>();
			for (App<RecordCodecBuilder.Mu<O>, ?> app : apps) fields.add((RecordCodecBuilder<O, ?>) app);
			MapCodec<R> decoder = new MapCodec<>() {
				public DataResult<R> decode(HolderLookup.Provider registries, JsonObject input) {
					Object[] values = new Object[fields.size()];
					List<String> errors = new ArrayList<>();
					for (int i = 0; i < values.length; i++) {
						DataResult<?> r = fields.get(i).decoder.decode(registries, input);
						r.error().ifPresent(errors::add);
						values[i] = r.result().orElse(null);
					}
					// A failed field gives no partial record here, while the library's DataResult
					// can carry a partial value along with the joined messages.
					return errors.isEmpty() ? DataResult.success(f.apply(values)) : DataResult.error(() -> String.join("; ", errors));
				}

				public DataResult<JsonObject> encode(R value, HolderLookup.Provider registries, JsonObject prefix) {
					return DataResult.error(() -> "A record is encoded through its fields");
				}
			};
			return new RecordCodecBuilder<>(decoder, null, fields);
		}

		@Override @SuppressWarnings("unchecked")
		public <A, B, R> App<RecordCodecBuilder.Mu<O>, R> ap2(BiFunction<A, B, R> f, App<RecordCodecBuilder.Mu<O>, A> a, App<RecordCodecBuilder.Mu<O>, B> b) {
			return combine(v -> f.apply((A) v[0], (B) v[1]), a, b);
		}

		@Override @SuppressWarnings("unchecked")
		public <A, B, C, D, E, R> App<RecordCodecBuilder.Mu<O>, R> ap5(Function5<A, B, C, D, E, R> f, App<RecordCodecBuilder.Mu<O>, A> a,
				App<RecordCodecBuilder.Mu<O>, B> b, App<RecordCodecBuilder.Mu<O>, C> c, App<RecordCodecBuilder.Mu<O>, D> d, App<RecordCodecBuilder.Mu<O>, E> e) {
			return combine(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]), a, b, c, d, e);
		}
	}
}
