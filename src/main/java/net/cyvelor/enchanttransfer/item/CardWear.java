package net.cyvelor.enchanttransfer.item;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The wear of magic cards: every card has a reserve of its points in wear units (1/1000 of a point).
 * Paying wears the reserve down until the card is used up. The wear is stored in units on the card.
 */
public final class CardWear {
    public static final int UNITS_PER_POINT = 1000;
    /** Share of a max-level card's points that one payment at the highest level wears. */
    private static final double WEAR_SHARE = 0.2;

    private CardWear() {
    }

    /** The card's full reserve, in wear units. */
    public static int reserveOf(ItemStack card) {
        // Example: a 4-point card has a reserve of 4000 units.
        return MagicCardItem.pointsOf(card) * UNITS_PER_POINT;
    }

    /** The wear recorded so far, in units (0 for a fresh card). */
    public static int wornOf(ItemStack card) {
        return card.getOrDefault(ModDataComponents.CARD_WEAR, 0);
    }

    /** The card's remaining reserve, in wear units. */
    public static int remainingOf(ItemStack card) {
        // Clamped so that wear beyond the reserve never yields a negative remainder.
        return Math.max(0, reserveOf(card) - wornOf(card));
    }

    /** Records the wear, clearing the component when there is none. */
    public static void setWorn(ItemStack card, int units) {
        // Zero or negative wear removes the component. CARD_WEAR persists through a positive-only
        // codec, and a fresh card carries no component.
        if (units > 0) {
            card.set(ModDataComponents.CARD_WEAR, units);
        } else {
            card.remove(ModDataComponents.CARD_WEAR);
        }
    }

    /** Is the card's enchantment already at its maximum level? */
    public static boolean isMaxLevel(ItemStack card) {
        return MagicCardItem.enchantmentOf(card)
                .map(enchantment -> MagicCardItem.levelOf(card) >= enchantment.value().getMaxLevel())
                .orElse(false);
    }

    /** The wear, in units, of one payment for the given enchantment level: a share of a max-level card's
     *  points, scaled by the level relative to the maximum level. */
    public static int wearFor(Holder<Enchantment> enchantment, int level) {
        int max = Math.max(1, enchantment.value().getMaxLevel());
        // A max-level card is taken as worth 2^(max−1) points, with the exponent clamped to 0..10
        // (at most 1024). Example: max 5, level 3 gives 16 points, and 0.2 × 16 × 3 / 5 × 1000 =
        // 1920 units.
        int maxCardPoints = 1 << Math.clamp(max - 1, 0, 10);
        // Levels above the maximum count as the maximum. Level 0 wears nothing.
        return (int) Math.round(WEAR_SHARE * maxCardPoints * Math.min(level, max) / max * UNITS_PER_POINT);
    }

    /** Wear units rendered as points: "2", "0.8". */
    public static String format(int units) {
        double points = units / (double) UNITS_PER_POINT;
        // Whole points print without decimals, everything else with one decimal. Locale.ROOT keeps
        // the dot whatever the locale: 2000 gives "2", 1234 gives "1.2".
        return points == Math.rint(points)
                ? Integer.toString((int) points)
                : String.format(Locale.ROOT, "%.1f", points);
    }
}
