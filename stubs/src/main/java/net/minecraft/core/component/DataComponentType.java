// Stand-in for Minecraft's DataComponentType and its Builder, written from the mod's calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;

public interface DataComponentType<T> {
	Codec<T> codec();
	StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();
	static <T> Builder<T> builder() { return new Builder<>(); }

	final class Builder<T> {
		private Codec<T> codec;
		private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

		public Builder<T> persistent(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
			this.streamCodec = streamCodec;
			return this;
		}

		// the stand-in does not cache encodings
		public Builder<T> cacheEncoding() { return this; }

		public DataComponentType<T> build() {
			Codec<T> c = codec;
			// With neither codec set, the stream codec stays null here; the game's builder throws
			// for a missing codec instead.
			StreamCodec<? super RegistryFriendlyByteBuf, T> s = streamCodec != null ? streamCodec
					: c != null ? ByteBufCodecs.fromCodecWithRegistries(c) : null;
			return new DataComponentType<>() {
				public Codec<T> codec() { return c; }
				public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return s; }
				@Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
			};
		}
	}
}
