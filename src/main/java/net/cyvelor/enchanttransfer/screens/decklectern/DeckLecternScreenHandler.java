package net.cyvelor.enchanttransfer.screens.decklectern;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlockEntity;
import net.cyvelor.enchanttransfer.blocks.decklectern.LampState;
import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the deck lectern: its three deck slots (menu slots 0-2) above the player's inventory. The lectern's
 * on/off state reaches the client through a data slot.
 */
public class DeckLecternScreenHandler extends AbstractContainerMenu {
    /** Left edges of the deck slots; their lamps sit under them at y 48. */
    public static final int[] DECK_SLOT_X = {44, 80, 116};
    private static final int DECK_SLOT_Y = 28;
    private static final int DECK_SLOTS = DeckLecternBlockEntity.SLOT_COUNT;
    private static final int INV_Y = 84;
    private static final int HOTBAR_Y = 142;

    private final Container lectern;
    private final DataSlot active;

    /** The client side, built through the menu type. */
    public DeckLecternScreenHandler(int syncId, Inventory inventory) {
        this(syncId, inventory, new SimpleContainer(DECK_SLOTS), DataSlot.standalone());
    }

    /** The server side, over the lectern itself. */
    public DeckLecternScreenHandler(int syncId, Inventory inventory, DeckLecternBlockEntity lectern) {
        this(syncId, inventory, lectern, new DataSlot() {
            @Override
            public int get() {
                return lectern.isActive() ? 1 : 0;
            }

            @Override
            public void set(int value) {
                // The state is the block's; the client copy is a standalone slot.
            }
        });
    }

    private DeckLecternScreenHandler(int syncId, Inventory inventory, Container lectern, DataSlot active) {
        super(EnchantTransferMod.DECK_LECTERN_SCREEN_HANDLER, syncId);
        this.lectern = lectern;
        this.active = active;
        for (int i = 0; i < DECK_SLOTS; i++) {
            this.addSlot(new DeckSlot(lectern, i, DECK_SLOT_X[i], DECK_SLOT_Y));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(inventory, col, 8 + col * 18, HOTBAR_Y));
        }
        this.addDataSlot(active);
    }

    /** The lamp of deck slot {@code i}. */
    public LampState lampState(int i) {
        return LampState.of(this.getSlot(i).getItem());
    }

    public boolean isActive() {
        return this.active.get() != 0;
    }

    /** Whether any slotted deck holds cards. */
    public boolean hasCards() {
        for (int i = 0; i < DECK_SLOTS; i++) {
            if (lampState(i) == LampState.FULL) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.lectern.stillValid(player);
    }

    /** Decks move between the lectern and the player's inventory; nothing else moves. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        if (index < DECK_SLOTS) {
            if (!this.moveItemStackTo(original, DECK_SLOTS, DECK_SLOTS + 36, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!(original.getItem() instanceof CardDeckItem)
                || !this.moveItemStackTo(original, 0, DECK_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        if (original.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    /** A lectern slot: card decks only, one each. */
    private static class DeckSlot extends Slot {

        DeckSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.getItem() instanceof CardDeckItem;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }
}
