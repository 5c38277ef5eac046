package net.cyvelor.enchanttransfer.enchantment;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Data-driven rules for which sapling grows from a given log, loaded from the
 * {@code harvesting_sapling} data directory, with a fallback based on block
 * names.
 */
public class SaplingRules extends SimpleJsonResourceReloadListener<SaplingRule> {

	public static final Identifier ID = Identifier.fromNamespaceAndPath("enchanttransfer", "harvesting_sapling");

	private static final ResourceKey<Registry<SaplingRule>> DIRECTORY = ResourceKey.createRegistryKey(ID);
	/** Suffixes that mark a block as a log or stem. */
	private static final List<String> LOG_SUFFIXES = List.of("_log", "_stem");
	private static final List<String> SAPLING_SUFFIXES = List.of("_sapling", "_propagule", "_fungus");

	/**
	 * Replaced as a whole with an immutable list on each reload, and volatile, so readers see
	 * either the old list or the new one. Empty until the first reload, so only the name fallback
	 * applies.
	 */
	private static volatile List<SaplingRule> rules = List.of();

	public SaplingRules(HolderLookup.Provider registries) {
		super(registries, SaplingRule.CODEC, DIRECTORY);
	}

	@Override
	protected void apply(Map<Identifier, SaplingRule> loaded, ResourceManager manager, ProfilerFiller profiler) {
		// When two rules list the same log, the one that comes first in this map's iteration wins
		// in saplingFor.
		rules = List.copyOf(loaded.values());
	}

	/**
	 * The declared sapling for this log, else the naming convention, else
	 * {@code null} when no sapling is known.
	 */
	@Nullable
	static Block saplingFor(BlockState log) {
		for (SaplingRule rule : rules) {
			if (rule.logs().contains(log.typeHolder())) {
				return rule.sapling();
			}
		}
		return byName(log.getBlock()).orElse(null);
	}

	/**
	 * Strips a {@code _log} or {@code _stem} suffix from the block's id and looks
	 * for a block in the same namespace ending in {@code _sapling},
	 * {@code _propagule} or {@code _fungus} instead. Air never counts as a match.
	 */
	private static Optional<Block> byName(Block log) {
		Identifier id = BuiltInRegistries.BLOCK.getKey(log);
		// Ids with neither suffix, or with no matching sapling (for example a stripped log, which
		// would need a stripped sapling), give empty.
		for (String suffix : LOG_SUFFIXES) {
			if (!id.getPath().endsWith(suffix)) {
				continue;
			}
			// Example: oak_log gives "oak" and then oak_sapling. crimson_stem finds
			// crimson_fungus. mangrove_log has no mangrove_sapling and finds mangrove_propagule.
			String stem = id.getPath().substring(0, id.getPath().length() - suffix.length());
			for (String joiner : SAPLING_SUFFIXES) {
				Optional<Block> found = BuiltInRegistries.BLOCK.getOptional(
						Identifier.fromNamespaceAndPath(id.getNamespace(), stem + joiner))
						// Guard against the registry's default entry.
						.filter(b -> b != Blocks.AIR);
				if (found.isPresent()) {
					return found;
				}
			}
		}
		return Optional.empty();
	}
}
