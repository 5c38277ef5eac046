package net.cyvelor.enchanttransfer.library;

import net.cyvelor.enchanttransfer.item.CardType;
import net.minecraft.core.Holder;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * A category deck. Once cards anchor a category, that category's pull spreads
 * across all of its enchantments, and within the category the enchantments the
 * deck backs with max-rank cards pull hardest of all.
 *
 * <p>The two halves compose as a product:
 * <ul>
 *   <li>the <b>category</b> factor raises every in-category enchantment in
 *       proportion to the category's share of the category deck points;</li>
 *   <li>the <b>exact</b> factor raises an enchantment in proportion to how many
 *       points its <em>max-rank</em> cards hold.</li>
 * </ul>
 * Both grow with the square root of the category total and ease in fully at
 * {@link #FULL_RESONANCE_POINTS}.</p>
 */
public class CategoryDeckEffect implements DeckEffect {
    /** Points at which the two factors stop growing. */
    public static final int FULL_RESONANCE_POINTS = 64;
    /** Fully-resonant category factor ceiling is {@code 1 + CATEGORY_BIAS}. */
    private static final double CATEGORY_BIAS = 2.0;
    /** Fully-resonant exact factor ceiling is {@code 1 + EXACT_BIAS}. */
    private static final double EXACT_BIAS = 4.0;
    /** Upper bound of the category factor. */
    public static final double MAX_CATEGORY_FACTOR = 1.0 + CATEGORY_BIAS;
    /** Upper bound of the exact factor. */
    public static final double MAX_EXACT_FACTOR = 1.0 + EXACT_BIAS;

    private final CardType category;

    public CategoryDeckEffect(CardType category) {
        this.category = category;
    }

    public CardType getCategory() {
        return category;
    }

    @Override
    public boolean accepts(Holder<Enchantment> enchantment) {
        // Curses are refused even when their category matches.
        return !enchantment.is(EnchantmentTags.CURSE) && CardType.forEnchantment(enchantment) == category;
    }

    @Override
    public double weightMultiplier(EnchantmentInstance candidate, LibraryProfile profile) {
        // Enchantments of other categories get a neutral 1.0, so this deck only steers its own
        // category.
        if (CardType.forEnchantment(candidate.enchantment()) != category) {
            return 1.0;
        }
        // At full resonance both factors hit their ceilings when one enchantment's max-rank points
        // make up the whole category total: 3 × 5 = 15.
        return categoryFactor(profile) * exactFactor(candidate.enchantment(), profile);
    }

    /** Raises every in-category enchantment by {@code 1 + CATEGORY_BIAS · resonance · points/total}. */
    public double categoryFactor(LibraryProfile profile) {
        int total = profile.getCategoryTotal();
        // With no category-deck points there is nothing to share, and the guard also avoids
        // dividing by zero.
        if (total <= 0) {
            return 1.0;
        }
        // Example: total 16 gives resonance 0.5, and if all 16 points are this category the factor
        // is 1 + 2 · 0.5 · 1 = 2.
        return 1.0 + CATEGORY_BIAS * resonance(total) * profile.getCategoryPoints(category) / total;
    }

    /** Raises an enchantment by how many points its max-rank cards hold. */
    public double exactFactor(Holder<Enchantment> enchantment, LibraryProfile profile) {
        int total = profile.getCategoryTotal();
        if (total <= 0) {
            return 1.0;
        }
        // Example: total 64 with 32 max-rank points gives 1 + 4 · 1 · 0.5 = 3.
        return 1.0 + EXACT_BIAS * resonance(total)
                * profile.getMaxLevelEnchantmentPoints(enchantment) / total;
    }

    /** The {@code sqrt} ramp shared by both factors. */
    private static double resonance(int total) {
        // 16 points gives 0.5, 64 gives 1, and anything above 64 stays at 1.
        return Math.min(1.0, Math.sqrt(total / (double) FULL_RESONANCE_POINTS));
    }

    @Override
    public boolean wearsOn(EnchantmentInstance applied) {
        return CardType.forEnchantment(applied.enchantment()) == category;
    }

    @Override
    public double wearRate(EnchantmentInstance applied, LibraryProfile profile) {
        // Enchantments backed by max-rank cards wear at the full rate, and all others wear at
        // half.
        if (profile.getMaxLevelEnchantmentPoints(applied.enchantment()) > 0) {
            return 1.0;
        }
        return 0.5;
    }
}
