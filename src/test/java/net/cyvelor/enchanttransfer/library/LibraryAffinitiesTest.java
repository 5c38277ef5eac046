/*
 * Checks library affinity rules loaded from test data for the desert. A rule with multiplier 0 for
 * the table's biome removes the decks' steering of offers but keeps their added power. Files that
 * fail to decode are skipped while the rest load. rulesAt picks rules by dimension and biome, and
 * matches checks a rule against a deck kind and an enchantment.
 */
package net.cyvelor.enchanttransfer.library;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.IntStream;

import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.services.TableFixture;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.Test;

/** Rules from src/test/resources/data/enchanttransfer_test/enchanttransfer/library_affinity, all for the desert. */
class LibraryAffinitiesTest extends TableFixture {

    @Test
    void aZeroRuleForTheTablesBiomeCancelsTheDecksPullButNotTheirPower() {
        // Three blue decks are placed and the lectern switched on; offer is given the predicate
        // for a deck-influenced option, and the costs are then saved while the table is still in
        // plains.
        setUp(blueDeck(3, 8000), blueDeck(3, 8000), blueDeck(2, 8000));
        toggleLectern();
        offer(view()::enchanttransfer$isDeckInfluenced);
        int[] plains = menu.costs.clone();

        // Moving the table's biome to the desert brings in the zero rule; after a refresh the
        // costs are the same but no option is marked influenced.
        level.setBiome(MinecraftServer.DESERT);
        refresh();
        assertArrayEquals(plains, menu.costs);
        assertTrue(IntStream.range(0, 3).noneMatch(view()::enchanttransfer$isDeckInfluenced));
    }

    @Test
    void filesThatDoNotDecodeAreSkippedAndTheRestLoad() {
        // no deck and a multiplier of 11 are skipped; the 0 rule and the 10 rule (list, tag, dimension) load
        assertEquals(2, server.loadedCounts().get(LibraryAffinities.ID));
        Holder<Biome> plains = level.getBiome(TABLE);
        level.setBiome(MinecraftServer.DESERT);
        Holder<Biome> desert = level.getBiome(TABLE);
        // No rule targets plains.
        assertTrue(LibraryAffinities.rulesAt(Level.OVERWORLD, plains).isEmpty());
        // The nether desert gets one rule and the overworld desert two, so one of the loaded rules
        // is limited by dimension.
        assertEquals(1, LibraryAffinities.rulesAt(Level.NETHER, desert).size());

        List<AffinityRule> rules = LibraryAffinities.rulesAt(Level.OVERWORLD, desert);
        AffinityRule red = rules.stream().filter(rule -> rule.multiplier() == 10f).findFirst().orElseThrow();
        assertEquals(2, rules.size());
        assertTrue(red.matches(DeckKind.RED, enchantment("sharpness")));
        assertFalse(red.matches(DeckKind.RED, enchantment("mending")));
        assertFalse(red.matches(DeckKind.BLUE, enchantment("sharpness")));
    }
}
