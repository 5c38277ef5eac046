// Stand-in for Minecraft's ItemStackTemplate (an immutable item, count and components), written from the mod's calls.
package net.minecraft.world.item;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;
import net.minecraft.resources.Identifier;

/** Components are kept whole; the codec writes what differs from the item's defaults ("!id" for a removed default). */
public record ItemStackTemplate(Item item, int count, Map<DataComponentType<?>, Object> components) {
	public static final Codec<ItemStackTemplate> CODEC = Codec.of(ItemStackTemplate::decode, (registries, t) -> t.encode(registries));
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

	public ItemStackTemplate {
		components = Collections.unmodifiableMap(new LinkedHashMap<>(components));
	}

	public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
		if (stack.isEmpty()) throw new IllegalArgumentException("Cannot make a template of an empty stack");
		return new ItemStackTemplate(stack.getItem(), stack.getCount(), stack.componentMap());
	}

	public ItemStack create() { return new ItemStack(item, count, components); }

	public ItemStackTemplate withCount(int count) { return new ItemStackTemplate(item, count, components); }

	private DataResult<JsonElement> encode(HolderLookup.Provider registries) {
		JsonObject json = new JsonObject(), patch = new JsonObject();
		json.addProperty("id", BuiltInRegistries.ITEM.getKey(item).toString());
		if (count != 1) json.addProperty("count", count);
		for (Map.Entry<DataComponentType<?>, Object> e : components.entrySet()) {
			if (e.getKey().codec() == null || Objects.equals(item.components().get(e.getKey()), e.getValue())) continue;
			DataResult<JsonElement> value = encodeValue(registries, e.getKey(), e.getValue());
			if (value.isError()) return value;
			patch.add(typeId(e.getKey()), value.getOrThrow());
		}
		for (DataComponentType<?> type : item.components().keySet()) if (!components.containsKey(type)) patch.add("!" + typeId(type), new JsonObject());
		if (!patch.isEmpty()) json.add("components", patch);
		return DataResult.success(json);
	}

	@SuppressWarnings("unchecked")
	private static <T> DataResult<JsonElement> encodeValue(HolderLookup.Provider registries, DataComponentType<T> type, Object value) {
		return type.codec().encodeStart(registries, (T) value).mapError(m -> typeId(type) + ": " + m);
	}

	private static String typeId(DataComponentType<?> type) { return BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(); }

	private static DataResult<ItemStackTemplate> decode(HolderLookup.Provider registries, JsonElement json) {
		try {
			JsonObject obj = json.getAsJsonObject();
			Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(obj.get("id").getAsString()));
			int count = obj.has("count") ? obj.get("count").getAsInt() : 1;
			if (item == null || item == Items.AIR || count <= 0 || count > 99) return DataResult.error(() -> "Unknown item or bad count: " + json);
			Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(item.components());
			if (obj.has("components")) {
				for (Map.Entry<String, JsonElement> e : obj.getAsJsonObject("components").entrySet()) {
					boolean removal = e.getKey().startsWith("!");
					String key = removal ? e.getKey().substring(1) : e.getKey();
					DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(key));
					if (type == null || !removal && type.codec() == null) return DataResult.error(() -> "Unknown component: " + key);
					if (removal) components.remove(type);
					else components.put(type, type.codec().parse(registries, e.getValue()).mapError(m -> key + ": " + m).getOrThrow());
				}
			}
			return DataResult.success(new ItemStackTemplate(item, count, components));
		} catch (RuntimeException e) {
			return DataResult.error(() -> "Bad item stack " + json + ": " + e.getMessage());
		}
	}
}
