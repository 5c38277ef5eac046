// Stand-in for Minecraft's ResourceManager (Minecraft), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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
