/*
 * Wraps a deck stack so its cards, kept as DeckContents in the stack's DECK_CONTENTS data
 * component, can be inserted, extracted and worn down in points. Each change reads the current
 * contents, builds a new DeckContents and writes it back onto the same stack given to the
 * constructor, so the deck item itself carries the state. Capacity is a fixed 64 points.
 */
package net.cyvelor.enchanttransfer.library;

import net.cyvelor.enchanttransfer.item.DeckContents;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.MagicCardItem;
import net.cyvelor.enchanttransfer.item.ModDataComponents;
import net.minecraft.world.item.ItemStack;

/**
 * A deck's {@link CardStorage}: {@link DeckContents} kept in the deck's data
 * component, filtered by the deck's {@link DeckKind}. All point math lives in
 * {@code DeckContents}; this wrapper only decides capacity and the extract
 * strategy (last card first).
 */
public class DeckCardStorage implements CardStorage {
    public static final int CAPACITY_POINTS = 64;

    private final ItemStack deck;
    private final DeckKind kind;

    public DeckCardStorage(ItemStack deck, DeckKind kind) {
        this.deck = deck;
        this.kind = kind;
    }

    public DeckKind getKind() {
        return kind;
    }

    public DeckContents getContents() {
        return deck.getOrDefault(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY);
    }

    private void setContents(DeckContents contents) {
        deck.set(ModDataComponents.DECK_CONTENTS, contents);
    }

    @Override
    public boolean accepts(ItemStack card) {
        return kind.accepts(card);
    }

    @Override
    public int insert(ItemStack card, boolean simulate) {
        if (card.isEmpty() || !accepts(card)) {
            return 0;
        }

        int perCard = MagicCardItem.pointsOf(card);
        // Cards worth no points are refused, which also keeps the division below from dividing by
        // zero.
        if (perCard <= 0) {
            return 0;
        }

        // Only whole cards fit: with 50 of 64 points stored and 4 points per card, 14 / 4 rounds
        // down to 3, so at most 3 cards of the stack are taken.
        int accepted = Math.min(card.getCount(), getAvailablePoints() / perCard);
        if (accepted > 0 && !simulate) {
            setContents(getContents().with(card.copyWithCount(accepted)));
        }
        return accepted;
    }

    @Override
    public ItemStack extractLast(boolean simulate) {
        DeckContents contents = getContents();
        // The stack read here is returned whether or not it is removed, so a simulated call
        // previews exactly what a real call would take.
        ItemStack last = contents.last().orElse(ItemStack.EMPTY);
        if (!last.isEmpty() && !simulate) {
            setContents(contents.withoutLast());
        }
        return last;
    }

    @Override
    public int wear(int points) {
        // Zero or negative wear leaves the contents untouched and reports no leftover.
        if (points <= 0) {
            return 0;
        }
        DeckContents.Worn worn = getContents().wear(points);
        setContents(worn.contents());
        return worn.leftover();
    }

    @Override
    public int getReserve() {
        return getContents().reserve();
    }

    @Override
    public int getStoredPoints() {
        return getContents().points();
    }

    @Override
    public int getCapacityPoints() {
        return CAPACITY_POINTS;
    }
}
