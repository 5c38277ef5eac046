/*
 * Checks card deck items from the player's side. Using a deck opens a CardDeckMenu on the server
 * and a separate CardDeckScreen. Clicks move magic cards between the inventory and the deck within
 * its 64-point limit, and right clicks with or onto a deck work like a bundle. The tests also
 * check the durability-style bar and the tooltip. points reads the deck's stored contents and
 * lastSound reads the level's most recent sound. The numbers fit a card worth 2^(level - 1) points
 * per card: Protection II is 2 and Sharpness III is 4.
 */
package net.cyvelor.enchanttransfer.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.cyvelor.enchanttransfer.ModTest;
import net.cyvelor.enchanttransfer.screens.carddeck.CardDeckMenu;
import net.cyvelor.enchanttransfer.screens.carddeck.CardDeckScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

class CardDeckTest extends ModTest {

    private static int points(ItemStack deck) {
        return deck.get(ModDataComponents.DECK_CONTENTS).points();
    }

    private SoundEvent lastSound() {
        return level.playedSounds().getLast().sound();
    }

    @Test
    void usingADeckOpensItsMenuAndScreenThatStoreAcceptedCards() {
        Inventory inventory = player.getInventory();
        ItemStack deck = deck(DeckKind.BLUE);
        deck.set(DataComponents.CUSTOM_NAME, Component.literal("Armoury"));
        inventory.setItem(3, deck);
        inventory.setSelectedSlot(3);
        inventory.setItem(10, card("protection", 2, 3));
        inventory.setItem(11, card("sharpness", 1, 1));
        player.useItem(InteractionHand.MAIN_HAND);

        CardDeckMenu menu = assertInstanceOf(CardDeckMenu.class, player.containerMenu);
        CardDeckScreen screen = assertInstanceOf(CardDeckScreen.class, Minecraft.getInstance().screen);
        // The screen holds its own menu instance, not the server-side one.
        assertNotSame(menu, screen.getMenu());
        assertEquals("Armoury", screen.getTitle().getString());

        menu.clicked(28, 0, ContainerInput.QUICK_MOVE, player); // inventory slot 10
        // Menu slot 28 is inventory slot 10, so main inventory slot i sits at menu slot i + 18 and
        // hotbar slot i at i + 54. The three Protection II cards add 3 × 2 = 6 points.
        assertEquals(6, points(deck));
        menu.clicked(29, 0, ContainerInput.PICKUP, player);
        menu.clicked(1, 0, ContainerInput.PICKUP, player); // a weapon card stays on the cursor
        assertEquals(1, menu.getCarried().getCount());
        assertEquals(6, points(deck));
        // Puts the refused card back in its own slot, leaving the cursor empty.
        menu.clicked(29, 0, ContainerInput.PICKUP, player);

        // The deck in use can be neither picked up nor swapped by number key: it stays in slot 3
        // and nothing reaches the cursor.
        menu.clicked(57, 0, ContainerInput.PICKUP, player); // hotbar slot 3
        menu.clicked(29, 3, ContainerInput.SWAP, player);
        assertSame(deck, inventory.getItem(3));
        assertTrue(menu.getCarried().isEmpty());

        GuiGraphicsExtractor frame = Minecraft.getInstance().renderScreen(0, 0);
        assertTrue(frame.texts().containsAll(List.of("Armoury", "Points", "Reserve")));
        // the points bar is 39 px wide: 6 of 64 points fill 4
        assertEquals(List.of(4), frame.fills().stream().filter(f -> f.color() == (0xFF000000 | DeckKind.BLUE.barColor()))
                .map(f -> f.x2() - f.x1()).toList());

        // Hovering the points bar and the reserve bar gives their tooltips.
        assertEquals("6 of 64 points", Minecraft.getInstance().renderScreen(140, 50).tooltip().getFirst());
        assertEquals("Reserve 6 of 6", Minecraft.getInstance().renderScreen(220, 50).tooltip().getFirst());

        // A Protection II card with 500 wear units is kept apart from the unworn Protection II
        // cards when stored.
        ItemStack worn = card("protection", 2, 1);
        CardWear.setWorn(worn, 500);
        inventory.setItem(12, worn);
        menu.clicked(30, 0, ContainerInput.QUICK_MOVE, player);
        player.closeContainer();
        player.useItem(InteractionHand.MAIN_HAND); // reopened: the same cards, the worn one apart
        menu = (CardDeckMenu) player.containerMenu;
        assertEquals(3, menu.getSlot(0).getItem().getCount());
        assertEquals(500, CardWear.wornOf(menu.getSlot(1).getItem()));
        // Shift-clicking the pile in slot 0 removes 3 Protection II cards: 8 - 6 = 2 points.
        menu.clicked(0, 0, ContainerInput.QUICK_MOVE, player); // shift-click takes cards back
        assertEquals(2, points(deck));
        assertEquals(3, inventory.getItem(8).getCount()); // from the hotbar end

        assertTrue(menu.stillValid(player));
        // Selecting another slot moves the hand off the deck, so the menu is no longer valid.
        inventory.setSelectedSlot(4);
        assertFalse(menu.stillValid(player));
        level.tick(); // the player's tick closes the menu
        assertSame(player.inventoryMenu, player.containerMenu);
        // Closing because of invalidity keeps the stored cards.
        assertEquals(2, points(deck));
    }

    @Test
    void rightClicksMoveCardsBetweenDeckAndSlotsLikeABundle() {
        // Uses the player's inventory menu, where slots 9 to 12 are inventory slots 9 to 12, and
        // carries a red deck holding Sharpness I ×2 and then Sharpness II ×1 (4 points).
        AbstractContainerMenu menu = player.inventoryMenu;
        ItemStack deck = deck(DeckKind.RED);
        deck.set(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY.with(card("sharpness", 1, 2)).with(card("sharpness", 2, 1)));
        Inventory inventory = player.getInventory();
        inventory.setItem(10, card("sharpness", 3, 16));
        inventory.setItem(11, card("sharpness", 3, 1));
        ItemStack refused = card("protection", 1, 1);
        inventory.setItem(12, refused);
        menu.setCarried(deck);

        // A right click on an empty slot takes out the last card added, Sharpness II, leaving 2
        // points.
        menu.clicked(9, 1, ContainerInput.PICKUP, player);
        assertEquals(2, MagicCardItem.levelOf(inventory.getItem(9)));
        assertEquals(2, points(deck));
        assertEquals(SoundEvents.BUNDLE_REMOVE_ONE, lastSound());

        // Sixteen Sharpness III cards at 4 points each: 15 fit, since 2 + 60 = 62, and one stays.
        menu.clicked(10, 1, ContainerInput.PICKUP, player);
        assertEquals(1, inventory.getItem(10).getCount());
        assertEquals(62, points(deck));
        assertEquals(SoundEvents.BUNDLE_INSERT, lastSound());

        // One more 4-point card would pass 64, so nothing moves and the fail sound plays.
        menu.clicked(11, 1, ContainerInput.PICKUP, player);
        assertEquals(1, inventory.getItem(11).getCount());
        assertEquals(62, points(deck));
        assertEquals(SoundEvents.BUNDLE_INSERT_FAIL, lastSound());

        // A card the red deck refuses is swapped with the carried deck, as any two stacks would
        // be.
        menu.clicked(12, 1, ContainerInput.PICKUP, player);
        assertSame(deck, inventory.getItem(12));
        assertSame(refused, menu.getCarried());

        menu.setCarried(card("sharpness", 1, 3));
        menu.clicked(12, 1, ContainerInput.PICKUP, player);
        assertEquals(1, menu.getCarried().getCount());
        assertEquals(64, points(deck));

        // An empty cursor on the deck draws out the 15 Sharpness III cards, leaving 64 - 60 = 4.
        menu.setCarried(ItemStack.EMPTY);
        menu.clicked(12, 1, ContainerInput.PICKUP, player);
        assertEquals(15, menu.getCarried().getCount());
        assertEquals(4, points(deck));
    }

    @Test
    void barAndTooltipShowPointsReserveAndTheTopSixStacks() {
        ItemStack empty = deck(DeckKind.GREEN);
        // An empty deck shows no bar.
        assertFalse(empty.isBarVisible());
        assertEquals(List.of("Green Card Deck", "Steers the table toward tool enchantments", "Points: 0 / 64", "Holds tool cards"),
                tooltip(empty));

        ItemStack worn = card("efficiency", 3, 1);
        CardWear.setWorn(worn, 1500);
        ItemStack deck = deck(DeckKind.GREEN);
        // Points total 23 = 2 + 2 + 3 + 4 + 6 + 2 + 4. The worn Efficiency III has 1500 of its
        // 4000 units gone, which leaves 2.5 of 4 and a reserve of 21.5.
        deck.set(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY.with(card("efficiency", 1, 2))
                .with(card("fortune", 1, 2)).with(card("enchanttransfer:harvesting", 1, 3)).with(card("efficiency", 2, 2))
                .with(card("fortune", 2, 3)).with(card("enchanttransfer:harvesting", 2, 1)).with(worn));
        assertTrue(deck.isBarVisible());
        assertEquals(5, deck.getBarWidth()); // 13 * 23 / 64 = 4.67
        assertEquals(DeckKind.GREEN.barColor(), deck.getBarColor());
        // The tooltip orders stacks by their points, highest first, and earlier stacks go first on
        // ties. Only six are listed, so Harvesting II ×1 becomes "1 more".
        assertEquals(List.of("Green Card Deck", "Steers the table toward tool enchantments", "Points: 23 / 64",
                "Reserve: 21.5 / 23", "  Fortune II ×3", "  Efficiency II ×2", "  Efficiency III ×1 (2.5/4)",
                "  Harvesting I ×3", "  Efficiency I ×2", "  Fortune I ×2", "1 more"), tooltip(deck));

        // Five Efficiency V cards are worth 80 points, over the 64 limit, and the bar still stops
        // at its full width of 13.
        deck.set(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY.with(card("efficiency", 5, 5)));
        assertEquals(13, deck.getBarWidth());
    }

    /**
     * Tooltip lines as plain strings, with a normal (not advanced) flag.
     */
    private List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.of(level), player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }
}
