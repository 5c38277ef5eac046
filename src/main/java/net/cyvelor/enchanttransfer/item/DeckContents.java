package net.cyvelor.enchanttransfer.item;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * The immutable snapshot of a card deck stored in {@code enchanttransfer:deck_contents}: every change builds a
 * new snapshot. The deck is a pile, so insertion order is meaningful — {@link #with} appends, {@link #last} and
 * {@link #withoutLast} act on the top card.
 */
public record DeckContents(List<ItemStackTemplate> cards) {

    public static final DeckContents EMPTY = new DeckContents(List.of());

    /**
     * List order is pile order, bottom first, both on disk and on the wire.
     */
    public static final Codec<DeckContents> CODEC = ItemStackTemplate.CODEC.listOf()
            .xmap(DeckContents::new, DeckContents::cards);

    public static final StreamCodec<RegistryFriendlyByteBuf, DeckContents> STREAM_CODEC =
            ItemStackTemplate.STREAM_CODEC.apply(ByteBufCodecs.list()).map(DeckContents::new, DeckContents::cards);

    public DeckContents {
        // The copy makes every snapshot immutable, and List.copyOf rejects null entries.
        cards = List.copyOf(cards);
    }

    public boolean isEmpty() {
        return this.cards.isEmpty();
    }

    /** The sum of every stored card's points. */
    public int points() {
        // Each template may hold several cards, hence the multiplication by count.
        return stacks().stream().mapToInt(stack -> MagicCardItem.pointsOf(stack) * stack.getCount()).sum();
    }

    /** Materialises the stored cards as stacks, in pile order (bottom first). */
    public List<ItemStack> stacks() {
        return this.cards.stream().map(ItemStackTemplate::create).toList();
    }

    /**
     * A new snapshot with the given card stacked on top of the pile. A card that matches an existing pile is
     * absorbed into it instead, filling the pile's stack up to its maximum before anything lands on top; only
     * what does not fit opens a new layer.
     */
    public DeckContents with(ItemStack card) {
        if (card.isEmpty()) {
            return this;
        }
        List<ItemStackTemplate> updated = new ArrayList<>(this.cards);
        int remaining = card.getCount();
        // Every matching pile, wherever it sits, is filled before a new layer opens. Example: with
        // a pile of 14, a max stack of 16 and 5 incoming, 2 join the pile and 3 open a new top
        // layer.
        for (int i = 0; i < updated.size() && remaining > 0; i++) {
            ItemStackTemplate template = updated.get(i);
            ItemStack existing = template.create();
            if (ItemStack.isSameItemSameComponents(existing, card)) {
                int moved = Math.min(existing.getMaxStackSize() - template.count(), remaining);
                if (moved > 0) {
                    updated.set(i, template.withCount(template.count() + moved));
                    remaining -= moved;
                }
            }
        }
        if (remaining > 0) {
            // Only the leftover is copied. The argument stack itself is never changed.
            updated.add(ItemStackTemplate.fromNonEmptyStack(card.copyWithCount(remaining)));
        }
        return new DeckContents(updated);
    }

    /** The top card of the pile, or empty when the deck is empty. */
    public Optional<ItemStack> last() {
        return this.cards.isEmpty() ? Optional.empty() : Optional.of(this.cards.getLast().create());
    }

    /** A new snapshot with the top card removed (this snapshot when there is none). */
    public DeckContents withoutLast() {
        // The constructor copies the subList, so the new snapshot holds no view into this one.
        return this.cards.isEmpty() ? this : new DeckContents(this.cards.subList(0, this.cards.size() - 1));
    }

    /** The result of {@link #wear}: the worn contents and the units that found no card to wear. */
    public record Worn(DeckContents contents, int leftover) {
    }

    /** The deck's still-spendable wear in units — the sum over every card's remaining reserve. */
    public int reserve() {
        return stacks().stream().mapToInt(stack -> CardWear.remainingOf(stack) * stack.getCount()).sum();
    }

    /**
     * Spends the given units of wear over the pile's cards, one card at a time: cards with wear already
     * recorded take the units first, then the rest in ascending point order. A partly worn card is split off
     * its stack. Returns the worn contents along with any units left over once every card's reserve is
     * exhausted.
     */
    public Worn wear(int units) {
        List<ItemStackTemplate> updated = new ArrayList<>(this.cards);
        // The loop stops once the units are spent or no card has reserve left.
        while (units > 0) {
            int index = nextToWear(updated);
            if (index < 0) {
                break;
            }
            ItemStackTemplate template = updated.get(index);
            // One card is split off so that only it records the wear. The rest of its stack stays
            // fresh and keeps stacking.
            ItemStack single = template.create().copyWithCount(1);
            int remaining = CardWear.remainingOf(single);
            if (template.count() > 1) {
                updated.set(index, template.withCount(template.count() - 1));
            } else {
                updated.remove(index);
            }
            // A used-up card is dropped and not put back.
            if (units >= remaining) {
                units -= remaining;
                continue; // card used up; go on with the next one
            }
            CardWear.setWorn(single, CardWear.wornOf(single) + units);
            units = 0;
            // The worn card returns to its old index, ahead of what remains of its stack. Because
            // it is now worn, nextToWear picks it first next time.
            updated.add(index, ItemStackTemplate.fromNonEmptyStack(single));
        }
        // Example: a fresh 2-point card alone, worn by 2500 units, is used up and leaves 500 over.
        return new Worn(new DeckContents(updated), units);
    }

    /** The card to wear next among those with reserve left: worn ones first, then fewest points, earliest on
     *  ties; -1 when none is left. */
    private static int nextToWear(List<ItemStackTemplate> cards) {
        int best = -1;
        boolean bestWorn = false;
        int bestPoints = Integer.MAX_VALUE;
        for (int i = 0; i < cards.size(); i++) {
            ItemStack candidate = cards.get(i).create();
            if (CardWear.remainingOf(candidate) <= 0) {
                continue;
            }
            boolean worn = CardWear.wornOf(candidate) > 0;
            int points = MagicCardItem.pointsOf(candidate);
            // A worn card beats a fresh one. Among equals, fewer points win, and the strict
            // comparison keeps the earliest on ties. A fresh card never replaces a worn best.
            if (best < 0 || (worn && !bestWorn) || (worn == bestWorn && points < bestPoints)) {
                best = i;
                bestWorn = worn;
                bestPoints = points;
            }
        }
        return best;
    }

    /** The cards ordered for display: heaviest point stacks first; ties keep their pile order (stable sort). */
    public List<ItemStack> sortedForDisplay() {
        return stacks().stream()
                .sorted(Comparator.comparingInt(s -> -MagicCardItem.pointsOf(s) * s.getCount()))
                .toList();
    }
}
