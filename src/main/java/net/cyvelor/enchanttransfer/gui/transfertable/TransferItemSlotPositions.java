/*
 * Fixed pixel offsets for the transfer table: one item slot at (75, 50) and a grid of content
 * slots to its right.
 */
package net.cyvelor.enchanttransfer.gui.transfertable;

import java.util.Arrays;
import java.util.List;

import net.cyvelor.enchanttransfer.gui.common.SlotPosition;

public class TransferItemSlotPositions {

    public static final SlotPosition transferItem = new SlotPosition(75, 50);
    /**
     * Twelve slots in four columns of three, listed column by column in 18-pixel steps, so index i
     * sits in column i / 3 and row i % 3.
     */
    public static final List<SlotPosition> transferItemContentPositions = Arrays.asList(
            new SlotPosition(97, 32),
            new SlotPosition(97, 50),
            new SlotPosition(97, 68),

            new SlotPosition(115, 32),
            new SlotPosition(115, 50),
            new SlotPosition(115, 68),

            new SlotPosition(133, 32),
            new SlotPosition(133, 50),
            new SlotPosition(133, 68),

            new SlotPosition(151, 32),
            new SlotPosition(151, 50),
            new SlotPosition(151, 68)
    );
}
