// Stand-in for Minecraft's ValueInput, over a Gson object, written from the mod's calls.
package net.minecraft.world.level.storage;

import com.google.gson.*;
import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.HolderLookup;

public class ValueInput {
	private final JsonObject json;
	private final HolderLookup.Provider registries;

	public ValueInput(JsonObject json, HolderLookup.Provider registries) { this.json = json; this.registries = registries; }

	public HolderLookup.Provider lookup() { return registries; }

	public <T> Optional<T> read(String key, Codec<T> codec) {
		JsonElement element = json.get(key);
		// A failed decode gives empty silently here, while the game also reports the problem.
		return element == null ? Optional.empty() : codec.parse(registries, element).result();
	}
}
