// Stand-in for Minecraft's ValueOutput, over a Gson object, written from the mod's calls.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;

public class ValueOutput {
	private final JsonObject json;
	private final HolderLookup.Provider registries;

	public ValueOutput(JsonObject json, HolderLookup.Provider registries) { this.json = json; this.registries = registries; }

	public HolderLookup.Provider lookup() { return registries; }

	public <T> void store(String key, Codec<T> codec, T value) {
		codec.encodeStart(registries, value).result().ifPresent(encoded -> json.add(key, encoded));
	}
}
