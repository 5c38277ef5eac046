package net.cyvelor.enchanttransfer.item;

import net.cyvelor.enchanttransfer.library.CategoryDeckEffect;
import net.cyvelor.enchanttransfer.library.DeckEffect;
import net.cyvelor.enchanttransfer.library.RarityDeckEffect;
import net.minecraft.world.item.ItemStack;

/**
 * The kinds of card deck: the colour kinds filter cards by {@link CardType} through a
 * {@link CategoryDeckEffect}, the rare kind through a {@link RarityDeckEffect}. Each kind has its own id and
 * bar colour.
 */
public enum DeckKind {
    /**
     * Bar colours are 0xRRGGBB values. Each id is used in the "enchanttransfer.deck.effect." and
     * "enchanttransfer.deck.hint." keys, so renaming one needs matching translations.
     */
    BLUE("blue", new CategoryDeckEffect(CardType.BLUE), 0x3A64C8),
    GREEN("green", new CategoryDeckEffect(CardType.GREEN), 0x3F9E4D),
    RED("red", new CategoryDeckEffect(CardType.RED), 0xC8423A),
    YELLOW("yellow", new CategoryDeckEffect(CardType.YELLOW), 0xE0B532),
    PURPLE("purple", new CategoryDeckEffect(CardType.PURPLE), 0x8A4FC4),
    RARE("rare", new RarityDeckEffect(), 0x767676);

    private final String id;
    private final DeckEffect effect;
    private final int barColor;

    DeckKind(String id, DeckEffect effect, int barColor) {
        this.id = id;
        this.effect = effect;
        this.barColor = barColor;
    }

    /** The kind's id, e.g. {@code "blue"}, used in its translation keys. */
    public String id() {
        return this.id;
    }

    /** The effect deciding which cards this kind accepts. */
    public DeckEffect effect() {
        return this.effect;
    }

    /** The item bar colour of this kind. */
    public int barColor() {
        return this.barColor;
    }

    /** Does this kind accept the given card? */
    public boolean accepts(ItemStack stack) {
        // A stack with no enchantment is never accepted, whatever the effect.
        return MagicCardItem.enchantmentOf(stack).map(this.effect::accepts).orElse(false);
    }
}
