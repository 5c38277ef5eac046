/*
 * Checks DeckContents stacking and wear, and DeckCardStorage insertion into a deck item. with adds
 * cards to piles of at most 16. wear takes wear units from the cards and returns the new contents
 * with any units it could not place. The storage takes only whole cards that fit the free points.
 * pile renders each pile, bottom first, so whole contents can be compared as one list.
 */
package net.cyvelor.enchanttransfer.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.ModTest;
import net.cyvelor.enchanttransfer.library.DeckCardStorage;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import org.junit.jupiter.api.Test;

class DeckContentsTest extends ModTest {

    @Test
    void withFillsMatchingPilesBeforeOpeningANewLayer() {
        // Sharpness I ×14 fills to 16 and the other 3 open a new pile after Protection; points are
        // 19 × 1 + 1 = 20.
        DeckContents contents = DeckContents.EMPTY
                .with(card("sharpness", 1, 14))
                .with(card("protection", 1, 1))
                .with(card("sharpness", 1, 5));
        List<ItemStack> stacks = contents.stacks();
        assertEquals(List.of(16, 1, 3), stacks.stream().map(ItemStack::getCount).toList());
        assertTrue(ItemStack.isSameItemSameComponents(stacks.get(0), stacks.get(2)));
        assertEquals(20, contents.points());
    }

    /** The pile bottom first, as "Sharpness I x2@300" (count, then wear units). */
    private static List<String> pile(DeckContents contents) {
        return contents.stacks().stream().map(s -> Enchantment.getFullname(MagicCardItem.enchantmentOf(s).orElseThrow(),
                MagicCardItem.levelOf(s)).getString() + " x" + s.getCount() + "@" + CardWear.wornOf(s)).toList();
    }

    @Test
    void wearTakesWornCardsFirstThenFewestPointsEarliestOnTies() {
        ItemStack worn = card("sharpness", 2, 1);
        CardWear.setWorn(worn, 500);
        DeckContents contents = DeckContents.EMPTY.with(card("efficiency", 2, 1)).with(card("sharpness", 1, 2))
                .with(worn).with(card("protection", 1, 1));

        // The card already worn by 500 takes all 1000 units and reaches 1500, so no card leaves
        // the deck.
        DeckContents.Worn first = contents.wear(1000);
        assertEquals(0, first.leftover());
        assertEquals(List.of("Efficiency II x1@0", "Sharpness I x2@0", "Sharpness II x1@1500", "Protection I x1@0"),
                pile(first.contents()));

        // 500 use up the worn card, 300 split one Sharpness I off its stack
        DeckContents.Worn second = first.contents().wear(800);
        assertEquals(List.of("Efficiency II x1@0", "Sharpness I x1@300", "Sharpness I x1@0", "Protection I x1@0"),
                pile(second.contents()));

        // What remained: Efficiency II 2000, Sharpness I 700 + 1000, and Protection I 1000, which
        // makes 4700 units; the rest comes back as leftover.
        DeckContents.Worn last = second.contents().wear(10_000);
        assertEquals(10_000 - 4700, last.leftover());
        assertTrue(last.contents().isEmpty());
    }

    @Test
    void insertTakesWholeCardsOnlyWithinTheFreePoints() {
        ItemStack deck = deck(DeckKind.RED);
        // The storage writes its changes straight into the deck stack, as the read of deck below
        // shows.
        DeckCardStorage storage = new DeckCardStorage(deck, DeckKind.RED);
        // Three Sharpness V cards at 16 points each fill 48, and three Sharpness II add 6 more,
        // making 54.
        assertEquals(3, storage.insert(card("sharpness", 5, 3), false));
        assertEquals(3, storage.insert(card("sharpness", 2, 3), false));

        ItemStack fours = card("sharpness", 3, 5);
        // The 10 free points take two 4-point cards; with true as its second argument nothing
        // changes, so the stored points stay at 54.
        assertEquals(2, storage.insert(fours, true));
        assertEquals(54, storage.getStoredPoints());
        assertEquals(2, storage.insert(fours, false));
        assertEquals(62, deck.get(ModDataComponents.DECK_CONTENTS).points());
        // insert reports how many cards it took but leaves the passed stack's count as it was.
        assertEquals(5, fours.getCount());

        // With 2 points free, a 4-point card, a card the red deck refuses and a blank magic card
        // are each taken 0 times.
        assertEquals(0, storage.insert(card("sharpness", 3, 1), false));
        assertEquals(0, storage.insert(card("protection", 1, 1), false));
        assertEquals(0, storage.insert(new ItemStack(EnchantTransferMod.MAGIC_CARD), false));
        assertEquals(62, storage.getStoredPoints());
    }
}
