package net.cyvelor.enchanttransfer.blocks.decklectern;

import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;

/** Display state of one deck slot of the lectern. */
public enum LampState implements StringRepresentable {
    /** No deck in the slot. */
    NONE("none"),
    /** A deck without stored enchantments. */
    EMPTY("empty"),
    /** A deck holding stored enchantments. */
    FULL("full");

    /**
     * Serialized value used in block state data, so renaming it breaks saved states and models.
     */
    private final String name;

    LampState(String name) {
        this.name = name;
    }

    /**
     * Empty stacks and non-deck items give NONE. A deck gives EMPTY or FULL depending on its
     * storage.
     */
    public static LampState of(ItemStack stack) {
        if (stack.getItem() instanceof CardDeckItem deck) {
            return deck.getStorage(stack).isEmpty() ? EMPTY : FULL;
        }
        return NONE;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
