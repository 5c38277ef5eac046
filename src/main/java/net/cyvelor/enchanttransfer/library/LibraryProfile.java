package net.cyvelor.enchanttransfer.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cyvelor.enchanttransfer.item.CardType;
import net.cyvelor.enchanttransfer.item.CardWear;
import net.cyvelor.enchanttransfer.item.DeckContents;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.MagicCardItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Contextual library map. It records every deck location and the points the
 * decks hold, then applies their influence to candidate enchantments.
 */
public final class LibraryProfile {
    /**
     * Shared instance: add mutates, so decks must never be added to EMPTY.
     */
    public static final LibraryProfile EMPTY = new LibraryProfile();

    public record DeckLocation(BlockPos libraryPos, int slot, DeckKind kind) {
    }

    private final Map<DeckKind, Integer> pointsByKind = new EnumMap<>(DeckKind.class);
    private final Map<CardType, Integer> pointsByCategory = new EnumMap<>(CardType.class);
    /**
     * Points backing each enchantment through its <em>max-rank</em> cards only &mdash;
     * the enchantments a category deck's exact factor steers by.
     */
    private final Map<ResourceKey<Enchantment>, Integer> maxLevelPointsByEnchantment = new HashMap<>();
    /** Reserve points per kind. */
    private final Map<DeckKind, Integer> reserveByKind = new EnumMap<>(DeckKind.class);
    private final List<DeckLocation> locations = new ArrayList<>();
    private int categoryTotal;
    private List<AffinityRule> affinityRules = List.of();

    /** The ceiling of the combined affinity multiplier. */
    public static final double MAX_AFFINITY = 3.0;

    public void add(DeckKind kind, DeckContents contents, BlockPos libraryPos, int slot) {
        // Empty decks leave no location, so isEmpty and getDeckCount count only decks holding
        // cards.
        if (contents.isEmpty()) {
            return;
        }

        int points = contents.points();
        locations.add(new DeckLocation(libraryPos, slot, kind));
        // A kind is present only through its map key, and getPresentKinds and extra rely on that.
        pointsByKind.merge(kind, points, Integer::sum);
        reserveByKind.merge(kind, contents.reserve(), Integer::sum);
        // Only category decks feed categoryTotal and the per-category points. Other kinds count
        // only in pointsByKind.
        if (kind.effect() instanceof CategoryDeckEffect category) {
            this.categoryTotal += points;
            pointsByCategory.merge(category.getCategory(), points, Integer::sum);
            for (ItemStack card : contents.stacks()) {
                // Only max-rank cards feed the exact factor.
                if (!CardWear.isMaxLevel(card)) {
                    continue;
                }
                // Adds per-card points times stack count, so 3 cards at 2 points give 6. Cards
                // whose enchantment has no key are skipped.
                MagicCardItem.enchantmentOf(card).flatMap(Holder::unwrapKey).ifPresent(key ->
                        maxLevelPointsByEnchantment.merge(key, MagicCardItem.pointsOf(card) * card.getCount(), Integer::sum));
            }
        }
    }

    public boolean isEmpty() {
        return locations.isEmpty();
    }

    public int getDeckCount() {
        return locations.size();
    }

    public List<DeckLocation> getLocations() {
        return Collections.unmodifiableList(locations);
    }

    public Set<DeckKind> getPresentKinds() {
        // EnumSet.copyOf throws on an empty collection, hence the explicit empty case.
        return pointsByKind.isEmpty() ? EnumSet.noneOf(DeckKind.class) : EnumSet.copyOf(pointsByKind.keySet());
    }

    public int getPoints(DeckKind kind) {
        return pointsByKind.getOrDefault(kind, 0);
    }

    public int getCategoryTotal() {
        return categoryTotal;
    }

    public int getCategoryPoints(CardType category) {
        return pointsByCategory.getOrDefault(category, 0);
    }

    /** Points of max-level cards of {@code enchantment}, library wide. */
    public int getMaxLevelEnchantmentPoints(Holder<Enchantment> enchantment) {
        // A holder without a key counts as zero points.
        return enchantment.unwrapKey().map(key -> maxLevelPointsByEnchantment.getOrDefault(key, 0)).orElse(0);
    }

    /** Reserve points of one kind, library wide. */
    public int getReserve(DeckKind kind) {
        return reserveByKind.getOrDefault(kind, 0);
    }

    /**
     * The extra weight {@code kind} contributes to {@code candidate}:
     * {@code (factor − 1) · affinity}.
     */
    public double extra(DeckKind kind, EnchantmentInstance candidate) {
        // Kinds with no decks here add nothing.
        if (!pointsByKind.containsKey(kind)) {
            return 0.0;
        }

        double factor = kind.effect().weightMultiplier(candidate, this);
        // Affinity scales only the bonus: factor 3 with affinity 2 gives extra 4, so that kind
        // multiplies by 5. An affinity of 0 cancels the deck's effect.
        return (factor - 1.0) * affinity(kind, candidate.enchantment());
    }

    /**
     * Composes all present kinds into the final weight multiplier as the
     * product of {@code 1 + extra} over each kind.
     */
    public double weightMultiplier(EnchantmentInstance candidate) {
        double multiplier = 1.0;
        for (DeckKind kind : getPresentKinds()) {
            // Example: extras of 1 and 0.5 give 2 × 1.5 = 3.
            multiplier *= 1.0 + extra(kind, candidate);
        }
        return multiplier;
    }

    /**
     * Replaces the affinity rules used by {@link #affinity}.
     */
    public void setAffinityRules(List<AffinityRule> rules) {
        // Copied, so later changes to the caller's list do not reach this profile.
        this.affinityRules = List.copyOf(rules);
    }

    /**
     * The combined multiplier of every matching rule for this deck kind and
     * enchantment, capped at {@link #MAX_AFFINITY}.
     */
    public double affinity(DeckKind kind, Holder<Enchantment> enchantment) {
        double affinity = 1.0;
        for (AffinityRule rule : affinityRules) {
            if (rule.matches(kind, enchantment)) {
                // Matching rules multiply: 2 and 2 give 4, which the cap cuts to 3. A rule with 0
                // zeroes the result, and there is no floor.
                affinity *= rule.multiplier();
            }
        }
        return Math.min(MAX_AFFINITY, affinity);
    }
}
