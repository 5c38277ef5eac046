package net.cyvelor.enchanttransfer.library;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * What a {@link net.cyvelor.enchanttransfer.item.DeckKind} does while a
 * library holds its deck. Every bias is a product so effects compose: decks with
 * different effects can all be present, each steering its own part of the pool.
 */
public interface DeckEffect {
    /** Whether cards carrying this enchantment can be backed by this kind of deck. */
    boolean accepts(Holder<Enchantment> enchantment);

    /**
     * Returns the weight multiplier this deck effect applies to a candidate
     * enchantment. Defaults to 1.0 (no effect).
     */
    default double weightMultiplier(EnchantmentInstance candidate, LibraryProfile profile) {
        // Neutral, because effects multiply together.
        return 1.0;
    }

    /**
     * Returns whether a card carrying {@code applied} wears from this deck.
     * Defaults to true.
     */
    default boolean wearsOn(EnchantmentInstance applied) {
        return true;
    }

    /**
     * The wear rate this deck applies for {@code applied}. Defaults to 0.5.
     */
    default double wearRate(EnchantmentInstance applied, LibraryProfile profile) {
        // Half-rate wear unless an effect overrides it.
        return 0.5;
    }
}
