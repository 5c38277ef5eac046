package net.cyvelor.enchanttransfer.screens.carddeck;

import java.util.ArrayList;
import java.util.List;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.cyvelor.enchanttransfer.item.CardWear;
import net.cyvelor.enchanttransfer.item.DeckContents;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.MagicCardItem;
import net.cyvelor.enchanttransfer.item.ModDataComponents;
import net.cyvelor.enchanttransfer.library.DeckCardStorage;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

import org.jetbrains.annotations.Nullable;

/**
 * Backing menu for the card deck.
 *
 * <p>The deck's 27 card slots live in a container whose {@code setChanged}
 * forwards to this menu's {@link #save()}, so every change is written back
 * into the deck item. Stacks beyond the 27 slots are kept in {@link #overflow}
 * and preserved by {@link #load}/{@link #save}.</p>
 */
public class CardDeckMenu extends AbstractContainerMenu {

    /**
     * Slot indices 0..26 of this menu are the card grid (9 columns x 3 rows = 27).
     */
    public static final int COLS = 9;
    public static final int ROWS = 3;
    public static final int CARD_SLOTS = COLS * ROWS;

    /** Layout shared with {@link CardDeckScreen}. */
    public static final int GRID_X = 8;
    public static final int GRID_Y = 32;
    public static final int INV_Y = 102;
    public static final int HOTBAR_Y = 160;
    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 184;

    /**
     * Menu indices 27..53 are the main inventory and 54..62 the hotbar, so HOTBAR_END is 63,
     * exclusive.
     */
    private static final int PLAYER_INV_START = CARD_SLOTS;
    private static final int HOTBAR_END = PLAYER_INV_START + 36;

    private final Player player;
    private final InteractionHand hand;
    @Nullable
    private final DeckKind kind;

    /** Hotbar slot holding this very deck, or -1 for an off-hand deck. */
    private final int lockedHotbar;

    /** Every change to the grid is written back to the deck item. */
    private final SimpleContainer cards = new SimpleContainer(CARD_SLOTS) {
        // Writing back on every change keeps the deck item in step with the grid, whichever path
        // changed a slot.
        @Override
        public void setChanged() {
            super.setChanged();
            CardDeckMenu.this.save();
        }
    };

    /**
     * Stacks beyond the 27 card slots. They take no slot and no clicks,
     * but are kept on every save.
     */
    private final List<ItemStack> overflow = new ArrayList<>();

    /** Guards {@link #save()} while {@link #load} is filling the container. */
    private boolean loading;

    public CardDeckMenu(int syncId, Inventory playerInventory, InteractionHand hand) {
        super(EnchantTransferMod.CARD_DECK_SCREEN_HANDLER, syncId);
        this.player = playerInventory.player;
        this.hand = hand;

        ItemStack deck = this.deck();
        this.kind = deck.getItem() instanceof CardDeckItem card ? card.getKind() : null;
        // Only a main-hand deck sits in a hotbar slot; for an off-hand deck -1 matches no column
        // below.
        this.lockedHotbar = hand == InteractionHand.MAIN_HAND ? playerInventory.getSelectedSlot() : -1;

        // Runs before any slot exists. The loading flag keeps the setItem calls inside from saving
        // a half-filled grid over the deck.
        load(deck);

        // Deck slots: 3x9 grid.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                this.addSlot(new CardSlot(row * COLS + col,
                        GRID_X + col * 18, GRID_Y + row * 18));
            }
        }
        // Player main inventory: 3x9.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < COLS; col++) {
                // Main inventory slots 9..35; the hotbar below uses container slots 0..8.
                this.addSlot(new Slot(playerInventory, col + row * COLS + COLS,
                        GRID_X + col * 18, INV_Y + row * 18));
            }
        }
        // Player hotbar.
        for (int col = 0; col < COLS; col++) {
            // The slot holding the open deck is locked so the deck cannot be taken or replaced
            // while its menu is open.
            this.addSlot(col == lockedHotbar
                    ? new LockedSlot(playerInventory, col, GRID_X + col * 18, HOTBAR_Y)
                    : new Slot(playerInventory, col, GRID_X + col * 18, HOTBAR_Y));
        }
    }

    public ItemStack deck() {
        return this.player.getItemInHand(this.hand);
    }

    @Nullable
    public DeckKind getKind() {
        return this.kind;
    }

    /** Whether a deck of the given kind takes this stack; no kind takes nothing. */
    private static boolean accepts(@Nullable DeckKind kind, ItemStack stack) {
        return kind != null && kind.accepts(stack);
    }

    private void load(ItemStack deck) {
        this.loading = true;
        // Rebuild the contents stack by stack through DeckContents.with.
        DeckContents contents = DeckContents.EMPTY;
        // The stored stacks are added again one at a time, in stored order.
        for (ItemStack stack : deck.getOrDefault(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY).stacks()) {
            contents = contents.with(stack);
        }
        List<ItemStack> stacks = contents.stacks();
        for (int slot = 0; slot < stacks.size(); slot++) {
            // The first 27 stacks fill the grid in order; any further stacks go to overflow and
            // are never shown.
            if (slot < CARD_SLOTS) {
                this.cards.setItem(slot, stacks.get(slot));
            } else {
                this.overflow.add(stacks.get(slot));
            }
        }
        this.loading = false;
    }

    /** Persists the grid into the deck item. Called on every container change. */
    private void save() {
        // Skipped during load, so each setItem there does not rewrite the item.
        if (this.loading) {
            return;
        }
        ItemStack deck = this.deck();
        // Nothing is written when the hand no longer holds a deck item.
        if (!(deck.getItem() instanceof CardDeckItem)) {
            return; // The hand no longer holds a deck.
        }
        List<ItemStackTemplate> out = new ArrayList<>();
        for (int slot = 0; slot < CARD_SLOTS; slot++) {
            ItemStack stack = this.cards.getItem(slot);
            // Empty slots are skipped, so the stored list has no gaps. Cards in slots 0 and 5 are
            // saved as two entries and come back in slots 0 and 1.
            if (!stack.isEmpty()) {
                out.add(ItemStackTemplate.fromNonEmptyStack(stack));
            }
        }
        // Overflow is written after the grid cards, so on the next load it still lands past the 27
        // slots.
        for (ItemStack stack : this.overflow) {
            out.add(ItemStackTemplate.fromNonEmptyStack(stack));
        }
        deck.set(ModDataComponents.DECK_CONTENTS, new DeckContents(out));
    }

    /** Points held by the deck, overflow included. */
    public int storedPoints() {
        int points = 0;
        for (int slot = 0; slot < CARD_SLOTS; slot++) {
            points += pointsOf(this.cards.getItem(slot));
        }
        for (ItemStack stack : this.overflow) {
            points += pointsOf(stack);
        }
        return points;
    }

    /** Remaining wear of all cards, weighted by stack count. */
    public int reserve() {
        int reserve = 0;
        for (int slot = 0; slot < CARD_SLOTS; slot++) {
            // Each card's remaining wear counts once per card in the stack. Three cards with 500
            // left add 1500.
            reserve += CardWear.remainingOf(this.cards.getItem(slot)) * this.cards.getItem(slot).getCount();
        }
        for (ItemStack stack : this.overflow) {
            reserve += CardWear.remainingOf(stack) * stack.getCount();
        }
        return reserve;
    }

    private static int pointsOf(ItemStack stack) {
        return MagicCardItem.pointsOf(stack) * stack.getCount();
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid while the hand still holds a deck of the same kind.
        return this.kind != null
                && this.deck().getItem() instanceof CardDeckItem card
                && card.getKind() == this.kind;
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Block hotbar/off-hand swaps that would move the open deck.
        if (input == ContainerInput.SWAP
                && ((this.lockedHotbar >= 0 && button == this.lockedHotbar)
                || (this.hand == InteractionHand.OFF_HAND && button == Inventory.SLOT_OFFHAND))) {
            return;
        }
        super.clicked(slotId, button, input, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();

        // Deck slots go to the player's inventory; accepted cards go into the deck.
        if (slotIndex < CARD_SLOTS) {
            // Deck cards go to the player's inventory, filling from the hotbar end backwards.
            if (!this.moveItemStackTo(original, PLAYER_INV_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (accepts(this.kind, original)) {
            // The point cap applies here as well, through CardSlot's mayPlace and getMaxStackSize.
            if (!this.moveItemStackTo(original, 0, CARD_SLOTS, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Anything else does not move.
            return ItemStack.EMPTY;
        }

        // Either call marks the slot changed. A change to a grid slot saves the deck.
        if (original.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    /** Deck slot: accepts only cards of its own kind, capped by the 64-point budget. */
    private class CardSlot extends Slot {

        CardSlot(int slot, int x, int y) {
            super(CardDeckMenu.this.cards, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // A card is refused when not even one more fits in the point budget.
            return accepts(CardDeckMenu.this.kind, stack) && this.getMaxStackSize(stack) > 0;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            int perCard = MagicCardItem.pointsOf(stack);
            // Cards worth no points are refused. This also keeps the division below from dividing
            // by zero.
            if (perCard <= 0) {
                return 0;
            }
            // Leave this slot's own stack out so its points are not counted twice. With 40 points
            // stored, 8 of them here from two 4-point cards: others = 32, fit = (64 - 32) / 4 = 8.
            int others = CardDeckMenu.this.storedPoints() - pointsOf(this.getItem());
            int fit = (DeckCardStorage.CAPACITY_POINTS - others) / perCard;
            // Capped by the item's own stack size. It drops to 0 when the other slots already hold
            // more than 64 points.
            return Math.max(0, Math.min(stack.getMaxStackSize(), fit));
        }
    }

    /** The hotbar slot holding the open deck cannot be picked up or filled. */
    private static class LockedSlot extends Slot {

        LockedSlot(Inventory inventory, int slot, int x, int y) {
            super(inventory, slot, x, y);
        }

        /**
         * Neither taking nor placing works, so clicks cannot empty or fill this hotbar slot.
         */
        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }
}
