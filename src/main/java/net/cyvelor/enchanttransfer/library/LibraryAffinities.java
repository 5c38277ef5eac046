/*
 * Loads affinity rules from datapack JSON under the library_affinity directory, decoding each file
 * with AffinityRule.CODEC through the vanilla JSON reload listener. Each reload replaces the
 * shared static rule list with an immutable copy, and rulesAt narrows that list to the rules whose
 * dimension and biome match a library's location.
 */
package net.cyvelor.enchanttransfer.library;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * The datapack-defined affinity rules, reloaded with the server's data.
 */
public class LibraryAffinities extends SimpleJsonResourceReloadListener<AffinityRule> {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("enchanttransfer", "library_affinity");
    private static final ResourceKey<Registry<AffinityRule>> DIRECTORY = ResourceKey.createRegistryKey(ID);

    /**
     * Shared by all instances and volatile, so readers see the whole list from the latest reload;
     * until the first reload it is empty and rulesAt returns nothing.
     */
    private static volatile List<AffinityRule> rules = List.of();

    public LibraryAffinities(HolderLookup.Provider registries) {
        super(registries, AffinityRule.CODEC, DIRECTORY);
    }

    @Override
    protected void apply(Map<Identifier, AffinityRule> loaded, ResourceManager manager, ProfilerFiller profiler) {
        rules = List.copyOf(loaded.values());
    }

    /** The rules that apply to a library at this dimension and biome. */
    public static List<AffinityRule> rulesAt(ResourceKey<Level> dimension, Holder<Biome> biome) {
        // Only location is checked here; deck and enchantment matching is left to
        // AffinityRule.matches.
        return rules.stream().filter(rule -> rule.matchesLocation(dimension, biome)).toList();
    }
}
