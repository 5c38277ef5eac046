package net.cyvelor.enchanttransfer.library;

import net.minecraft.world.item.ItemStack;

/**
 * Uniform API for the card storage a deck exposes, measured in points.
 */
public interface CardStorage {
    /** Whether the card belongs in this storage. */
    boolean accepts(ItemStack stack);

    /**
     * Inserts as many cards of the stack as fit. Returns the amount accepted;
     * when {@code simulate} is true nothing is stored.
     */
    int insert(ItemStack stack, boolean simulate);

    /** Removes and returns the last stored card stack, or an empty stack if there is none. */
    ItemStack extractLast(boolean simulate);

    /**
     * Drains {@code points} from the storage as wear. Returns the leftover
     * points the storage could not cover.
     */
    int wear(int points);

    /** Points sitting in the reserve. */
    int getReserve();

    /** Total points stored. */
    int getStoredPoints();

    /** Point capacity of the underlying storage. */
    int getCapacityPoints();

    /** Points that can still be inserted before the storage is full. */
    default int getAvailablePoints() {
        // This is not clamped at zero, so it goes negative when stored points exceed capacity.
        return getCapacityPoints() - getStoredPoints();
    }

    default boolean isEmpty() {
        // Uses <= rather than == so that a negative count still reads as empty.
        return getStoredPoints() <= 0;
    }

    default boolean isFull() {
        // Uses >= so that storage over capacity also counts as full.
        return getStoredPoints() >= getCapacityPoints();
    }
}
