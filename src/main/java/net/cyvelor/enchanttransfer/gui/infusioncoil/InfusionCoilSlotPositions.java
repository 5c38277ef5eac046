/*
 * Fixed pixel offsets for three infusion coil slots: two share the left column at x 26, and one
 * sits further right.
 */
package net.cyvelor.enchanttransfer.gui.infusioncoil;

import net.cyvelor.enchanttransfer.gui.common.SlotPosition;

public class InfusionCoilSlotPositions {

    public static final SlotPosition cardIn = new SlotPosition(26, 38);
    public static final SlotPosition glassIn = new SlotPosition(26, 66);
    public static final SlotPosition xpOut = new SlotPosition(70, 66);
}
