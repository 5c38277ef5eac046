// Stand-in for Fabric Loader's mod metadata (Fabric Loader), written from the mod's calls: fabric.mod.json on the classpath.
package net.fabricmc.loader.impl.agent;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.google.gson.*;

/** One fabric.mod.json: its id, mixin configs and entrypoints by name ("main", "client"). */
public record ModJson(String id, List<String> mixins, Map<String, List<String>> entrypoints) {
	public static List<ModJson> all() {
		List<ModJson> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(of(JsonParser.parseReader(reader).getAsJsonObject()));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read fabric.mod.json", e);
		}
		return mods;
	}

	private static ModJson of(JsonObject json) {
		List<String> mixins = new ArrayList<>();
		// Object entries keep only config, dropping the environment field Fabric Loader uses to
		// limit a config to one side.
		if (json.has("mixins")) for (JsonElement e : json.getAsJsonArray("mixins"))
			mixins.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
		Map<String, List<String>> entrypoints = new LinkedHashMap<>();
		// Only value is kept from object entries; a custom adapter is not honoured.
		if (json.has("entrypoints")) for (var entry : json.getAsJsonObject("entrypoints").entrySet()) {
			List<String> classes = new ArrayList<>();
			for (JsonElement e : entry.getValue().getAsJsonArray())
				classes.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
			entrypoints.put(entry.getKey(), classes);
		}
		return new ModJson(json.get("id").getAsString(), mixins, entrypoints);
	}
}
