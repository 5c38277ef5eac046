// Stand-in for Minecraft's MinecraftServer (Minecraft), written from the mod's calls: boot, data loading, one level.
package net.minecraft.server;

import java.net.URL;
import java.util.*;

import com.google.gson.*;
import net.fabricmc.fabric.api.resource.v1.DataResourceLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.*;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Runs the whole data load inside the constructor: two biomes are registered, enchantment files
 * are decoded into a registry, block, item and enchantment tags are resolved and bound, then each
 * mod reload listener runs once, and the overworld is made with seed 0. The game instead loads
 * enchantments as a dynamic registry, fills its biome registry from all of its biome data, and
 * takes the level seed from the world settings.
 */
public class MinecraftServer {
	public static final ResourceKey<Biome> PLAINS = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains"));
	public static final ResourceKey<Biome> DESERT = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("desert"));
	private static boolean booted;

	private final ResourceManager resources = new ClasspathResourceManager(PackType.SERVER_DATA);
	private final RegistryAccess registryAccess;
	private final GameRules gameRules = new GameRules();
	private final Map<Identifier, PreparableReloadListener> reloaders = new LinkedHashMap<>();
	private final Map<Identifier, Integer> loaded = new LinkedHashMap<>();
	private final ServerLevel overworld;

	/** Boots the game once per JVM (registries, then the mods' entrypoints), then makes a fresh server. */
	public static synchronized MinecraftServer start() {
		if (!booted) {
			Bootstrap.bootStrap();
			FabricLoaderImpl.initializeMods();
			booted = true;
		}
		net.minecraft.client.Minecraft.reset();
		return new MinecraftServer();
	}

	private MinecraftServer() {
		MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
		Registry.register(biomes, PLAINS, new Biome());
		Registry.register(biomes, DESERT, new Biome());
		MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
		registryAccess = new RegistryAccess.Frozen(List.of(enchantments, biomes));
		ProfilerFiller profiler = ProfilerFiller.EMPTY;

		new SimpleJsonResourceReloadListener<>(registryAccess, Enchantment.DIRECT_CODEC, Registries.ENCHANTMENT) {
			@Override
			protected void apply(Map<Identifier, Enchantment> loaded, ResourceManager manager, ProfilerFiller filler) {
				loaded.forEach((id, enchantment) -> Registry.register(enchantments, id, enchantment));
			}
		}.reload(resources, profiler);
		loadTags(BuiltInRegistries.BLOCK, "block");
		loadTags(BuiltInRegistries.ITEM, "item");
		loadTags(enchantments, "enchantment");
		DataResourceLoader.get().reloaders().forEach((id, factory) -> {
			PreparableReloadListener listener = factory.apply(registryAccess);
			reloaders.put(id, listener);
			loaded.put(id, listener.reload(resources, profiler));
		});
		overworld = new ServerLevel(this, Level.OVERWORLD, registryAccess, 0L);
		overworld.setBiome(PLAINS);
	}

	private static boolean isJson(Identifier id) {
		return id.getPath().endsWith(".json");
	}

	/** (ns, prefix + rest + ".json") -> (ns, rest). */
	private static Identifier strip(Identifier file, String prefix) {
		String path = file.getPath();
		return Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring(prefix.length(), path.length() - ".json".length()));
	}

	/** Reads data/<ns>/tags/<dir>/**.json ("values" of ids and #tags, optional "replace") and binds them to the registry. */
	private <T> void loadTags(Registry<T> registry, String dir) {
		String prefix = "tags/" + dir + "/";
		Map<Identifier, List<JsonElement>> raw = new LinkedHashMap<>();
		for (var file : resources.listResourceStacks("tags/" + dir, MinecraftServer::isJson).entrySet()) {
			List<JsonElement> values = new ArrayList<>();
			for (URL url : file.getValue()) {
				try {
					JsonObject json = ResourceManager.readJson(url).getAsJsonObject();
					if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
					json.getAsJsonArray("values").forEach(values::add);
				} catch (Exception e) {
					System.err.println("Couldn't read tag file " + url + ": " + e);
				}
			}
			raw.put(strip(file.getKey(), prefix), values);
		}
		Map<Identifier, List<Holder<T>>> resolved = new HashMap<>();
		Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
		for (Identifier id : raw.keySet())
			tags.put(TagKey.create(registry.key(), id), resolve(registry, id, raw, resolved, new HashSet<>()));
		registry.bindTags(tags);
	}

	private static <T> List<Holder<T>> resolve(Registry<T> registry, Identifier tag, Map<Identifier, List<JsonElement>> raw,
											   Map<Identifier, List<Holder<T>>> resolved, Set<Identifier> visiting) {
		List<Holder<T>> done = resolved.get(tag);
		if (done != null) return done;
		LinkedHashSet<Holder<T>> out = new LinkedHashSet<>();
		if (!visiting.add(tag)) {
			System.err.println("Tag " + registry.key().identifier() + " #" + tag + " includes itself; cycle skipped");
			return List.of();
		}
		for (JsonElement entry : raw.getOrDefault(tag, List.of())) {
			// A required id or tag that cannot be found is only logged and skipped here, so the
			// rest of the tag still loads; the game instead drops the whole tag when a required
			// reference is missing.
			boolean required = !entry.isJsonObject() || !entry.getAsJsonObject().has("required") || entry.getAsJsonObject().get("required").getAsBoolean();
			String name = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
			if (name.startsWith("#")) {
				Identifier inner = Identifier.parse(name.substring(1));
				if (raw.containsKey(inner)) out.addAll(resolve(registry, inner, raw, resolved, visiting));
				else if (required) System.err.println("Unknown tag #" + inner + " in tag " + tag + "; skipped");
			} else {
				Optional<? extends Holder<T>> holder = registry.get(Identifier.parse(name));
				if (holder.isPresent()) out.add(holder.get());
				else if (required) System.err.println("Unknown id " + name + " in tag " + registry.key().identifier() + " #" + tag + "; skipped");
			}
		}
		visiting.remove(tag);
		List<Holder<T>> list = List.copyOf(out);
		resolved.put(tag, list);
		return list;
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public void tick() {
		overworld.tick();
	}

	/** Stand-in accessor: the data reload listeners of this server, by registration id. */
	public Map<Identifier, PreparableReloadListener> reloaders() {
		return Collections.unmodifiableMap(reloaders);
	}

	/** Stand-in accessor: how many entries each reload listener loaded. */
	public Map<Identifier, Integer> loadedCounts() {
		return Collections.unmodifiableMap(loaded);
	}
}
