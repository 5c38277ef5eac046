package net.cyvelor.enchanttransfer.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.cyvelor.enchanttransfer.ModTest;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class DeckContentsTest extends ModTest {

    @Test
    void withFillsMatchingPilesBeforeOpeningANewLayer() {
        DeckContents contents = DeckContents.EMPTY
                .with(card("sharpness", 1, 14))
                .with(card("protection", 1, 1))
                .with(card("sharpness", 1, 5));
        List<ItemStack> stacks = contents.stacks();
        assertEquals(List.of(16, 1, 3), stacks.stream().map(ItemStack::getCount).toList());
        assertTrue(ItemStack.isSameItemSameComponents(stacks.get(0), stacks.get(2)));
        assertEquals(20, contents.points());
    }
}
