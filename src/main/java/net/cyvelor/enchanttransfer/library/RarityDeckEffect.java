package net.cyvelor.enchanttransfer.library;

import net.cyvelor.enchanttransfer.item.DeckKind;
import net.minecraft.core.Holder;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * The rare deck. It raises enchantments whose weight is at most
 * {@code RARE_WEIGHT}; the factor grows with the distance from the weight to
 * the commonest weight (10), so the rarest rise the most.
 */
public class RarityDeckEffect extends WildcardDeckEffect {
    /** The commonest weight an enchantment can carry. */
    private static final int WEIGHT_CAP = 10;

    /** Fully-resonant strength puts the rarest enchantment at {@code 1 + MAX_BIAS}. */
    private static final double MAX_BIAS = 2.0;

    public static final double MAX_FACTOR = 1.0 + MAX_BIAS;

    private static final int RARE_WEIGHT = 2;

    @Override
    protected DeckKind kind() {
        return DeckKind.RARE;
    }

    @Override
    public boolean accepts(Holder<Enchantment> enchantment) {
        // This deck takes only curse cards.
        return enchantment.is(EnchantmentTags.CURSE);
    }

    @Override
    public double weightMultiplier(EnchantmentInstance candidate, LibraryProfile profile) {
        // Enchantments with a weight above 2 pass through unchanged.
        if (candidate.weight() > RARE_WEIGHT) {
            return 1.0;
        }

        return factorFor(candidate.weight(), profile);
    }

    /** The factor an enchantment of this weight draws under this deck. */
    public double factorFor(int weight, LibraryProfile profile) {
        double strength = strength(profile);
        if (strength <= 0.0) {
            return 1.0;
        }

        // The clamp treats weights below 1 as 1. Example at full strength: weight 1 gives 1 + 2 ·
        // 9/9 = 3, and weight 2 gives 1 + 2 · 8/9 ≈ 2.78.
        return 1.0 + MAX_BIAS * strength * (WEIGHT_CAP - Math.clamp(weight, 1, WEIGHT_CAP)) / (WEIGHT_CAP - 1.0);
    }

    @Override
    public boolean wearsOn(EnchantmentInstance applied) {
        // Wear falls only on the same weights of 2 or less that the deck raises.
        return applied.weight() <= RARE_WEIGHT;
    }
}
