/*
 * Immutable pair of pixel offsets that the GUI layout classes use to place slots.
 */
package net.cyvelor.enchanttransfer.gui.common;

public class SlotPosition {
    public final Integer positionX;
    public final Integer positionY;

    public SlotPosition(int xPosition, int yPosition) {
        this.positionX = xPosition;
        this.positionY = yPosition;
    }
}
