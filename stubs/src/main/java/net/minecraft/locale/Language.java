// Stand-in for Minecraft's Language (Minecraft), written from the mod's calls: en_us.json of every namespace on the classpath.
package net.minecraft.locale;

import java.net.URL;
import java.util.*;

import com.google.gson.JsonElement;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.*;

public final class Language {
	private static volatile Language instance;
	private final Map<String, String> entries;

	private Language(Map<String, String> entries) {
		this.entries = entries;
	}

	public static Language getInstance() {
		Language language = instance;
		if (language == null) {
			synchronized (Language.class) {
				if (instance == null) instance = load();
				language = instance;
			}
		}
		return language;
	}

	private static Language load() {
		Map<String, String> entries = new HashMap<>();
		// The game's built-in default language reads only its own minecraft en_us.json, and the
		// client uses the chosen locale from resource packs.
		var files = new ClasspathResourceManager(PackType.CLIENT_RESOURCES).listResourceStacks("lang", id -> id.getPath().equals("lang/en_us.json"));
		for (List<URL> copies : files.values()) {
			for (URL url : copies) {
				try {
					for (Map.Entry<String, JsonElement> e : ResourceManager.readJson(url).getAsJsonObject().entrySet())
						entries.put(e.getKey(), e.getValue().getAsString());
				} catch (Exception e) {
					System.err.println("Couldn't read language file " + url + ": " + e);
				}
			}
		}
		return new Language(Map.copyOf(entries));
	}

	public String getOrDefault(String key) {
		return getOrDefault(key, key);
	}

	public String getOrDefault(String key, String fallback) {
		return entries.getOrDefault(key, fallback);
	}

	public boolean has(String key) {
		return entries.containsKey(key);
	}
}
