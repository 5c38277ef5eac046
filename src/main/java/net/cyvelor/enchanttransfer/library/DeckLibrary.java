package net.cyvelor.enchanttransfer.library;

import net.minecraft.world.item.ItemStack;

/**
 * API-facing access to a library that holds decks, so other code can read and
 * manage its decks without depending on a concrete block entity.
 */
public interface DeckLibrary {
    /**
     * The number of deck slots this library contains.
     */
    int getSlotCount();

    /** The deck stack in a given library slot. */
    ItemStack getStack(int slot);

    /**
     * Places a deck stack into a given library slot.
     */
    void setStack(int slot, ItemStack stack);

    /**
     * Whether table rolls draw on this library's decks. Defaults to true.
     */
    default boolean isActive() {
        // Libraries are active unless an implementation overrides this to keep its decks out of
        // table rolls.
        return true;
    }
}
