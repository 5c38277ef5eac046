/*
 * Fixed pixel offsets for the card-combining slots: two cards stacked at x 13, with the result
 * card at x 42 between them.
 */
package net.cyvelor.enchanttransfer.gui.transfertable;

import net.cyvelor.enchanttransfer.gui.common.SlotPosition;

public class CombineCardSlotPositions {

    public static final SlotPosition topCard = new SlotPosition(13, 39);
    public static final SlotPosition bottomCard = new SlotPosition(13, 62);
    public static final SlotPosition resultCard = new SlotPosition(42, 50);
}
