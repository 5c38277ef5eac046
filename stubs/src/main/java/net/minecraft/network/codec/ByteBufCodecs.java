// Stand-in for Minecraft's ByteBufCodecs, written from the mod's calls.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.network.*;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
	StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
		// There is no length limit here; Minecraft caps this string at 32767 characters and throws
		// when it is longer.
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		VarInt.write(buf, bytes.length);
		buf.writeBytes(bytes);
	}, buf -> {
		byte[] bytes = new byte[VarInt.read(buf)];
		buf.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	});

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> StreamCodec.of((buf, list) -> {
			VarInt.write(buf, list.size());
			for (V v : list) codec.encode(buf, v);
		}, buf -> {
			int size = VarInt.read(buf);
			List<V> list = new ArrayList<>(size);
			for (int i = 0; i < size; i++) list.add(codec.decode(buf));
			return list;
		});
	}

	// JSON text of the codec, with the buffer's registries
	static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
		// Minecraft sends the codec's NBT form rather than JSON text, so these bytes do not match
		// the game's.
		return StreamCodec.of((buf, v) -> STRING_UTF8.encode(buf, codec.encodeStart(buf.registryAccess(), v).getOrThrow().toString()),
				buf -> codec.parse(buf.registryAccess(), JsonParser.parseString(STRING_UTF8.decode(buf))).getOrThrow());
	}
}
