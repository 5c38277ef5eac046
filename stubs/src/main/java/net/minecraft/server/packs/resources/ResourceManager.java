// Stand-in for Minecraft's ResourceManager (Minecraft), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;

import com.google.gson.*;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
	/** Every file under {@code <ns>/<path>/} of the pack type's roots, keyed by (ns, path/rest), each copy in pack order (later ones override). */
	Map<Identifier, List<URL>> listResourceStacks(String path, Predicate<Identifier> filter);

	static JsonElement readJson(URL url) throws IOException {
		try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader);
		}
	}
}
