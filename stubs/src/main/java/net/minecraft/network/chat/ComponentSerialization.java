// Stand-in for Minecraft's ComponentSerialization (text JSON: "str", {"text"}, {"translate","with"}, "extra", "color").
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.ChatFormatting;

public final class ComponentSerialization {
	public static final Codec<Component> CODEC = Codec.of((r, json) -> read(json), (r, c) -> DataResult.success(write(c)));
	private ComponentSerialization() {}

	private static DataResult<Component> read(JsonElement json) {
		if (json instanceof JsonPrimitive p && p.isString()) return DataResult.success(Component.literal(p.getAsString()));
		if (!(json instanceof JsonObject obj)) return DataResult.error(() -> "Not a text component: " + json);
		MutableComponent c;
		if (obj.has("translate")) {
			List<Object> args = new ArrayList<>();
			if (obj.get("with") instanceof JsonArray with) {
				for (JsonElement e : with) {
					// A number or boolean argument fails here as not a text component, whereas
					// Minecraft also accepts such primitives as translation arguments.
					DataResult<Component> arg = read(e);
					if (arg.isError()) return arg;
					args.add(arg.getOrThrow());
				}
			}
			c = Component.translatable(obj.get("translate").getAsString(), args.toArray());
		} else if (obj.has("text")) {
			c = Component.literal(obj.get("text").getAsString());
		} else {
			return DataResult.error(() -> "No text or translate in component: " + json);
		}
		if (obj.get("color") instanceof JsonPrimitive color) {
			try {
				// Only named formatting colours are accepted, so a "#RRGGBB" hex colour, which
				// Minecraft allows, becomes an unknown-colour error here.
				c.withStyle(ChatFormatting.valueOf(color.getAsString().toUpperCase(Locale.ROOT)));
			} catch (IllegalArgumentException e) {
				return DataResult.error(() -> "Unknown color: " + color);
			}
		}
		for (ChatFormatting f : ChatFormatting.values())
			if (f.isFormat() && obj.get(f.getName()) instanceof JsonPrimitive flag && flag.isBoolean() && flag.getAsBoolean()) c.withStyle(f);
		if (obj.get("extra") instanceof JsonArray extra) {
			for (JsonElement e : extra) {
				DataResult<Component> sibling = read(e);
				if (sibling.isError()) return sibling;
				c.append(sibling.getOrThrow());
			}
		}
		return DataResult.success(c);
	}

	private static JsonElement write(Component c) {
		JsonObject obj = new JsonObject();
		if (!(c instanceof MutableComponent m)) return new JsonPrimitive(c.getString());
		if (m.key != null) {
			obj.addProperty("translate", m.key);
			JsonArray with = new JsonArray();
			for (Object arg : m.args) with.add(arg instanceof Component a ? write(a) : new JsonPrimitive(String.valueOf(arg)));
			if (!with.isEmpty()) obj.add("with", with);
		} else {
			if (c.getSiblings().isEmpty() && c.formats().isEmpty()) return new JsonPrimitive(c.getString());
			obj.addProperty("text", m.text);
		}
		for (ChatFormatting f : c.formats()) {
			if (f.isColor()) obj.addProperty("color", f.getName());
			else if (f.isFormat()) obj.addProperty(f.getName(), true);
		}
		if (!c.getSiblings().isEmpty()) {
			JsonArray extra = new JsonArray();
			c.getSiblings().forEach(s -> extra.add(write(s)));
			obj.add("extra", extra);
		}
		return obj;
	}
}
