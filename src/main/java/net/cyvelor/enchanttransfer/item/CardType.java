package net.cyvelor.enchanttransfer.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The category of a card, from its enchantment: the enchantment tag
 * {@code enchanttransfer:card_type/<category>} of the first matching colour, else {@link #PURPLE}.
 */
public enum CardType {
    BLUE("armor"),
    GREEN("tool"),
    RED("weapon"),
    YELLOW("ranged"),
    PURPLE("arcane");

    /** The types with a tag of their own, in the order they are tried. */
    private static final List<CardType> TAGGED = List.of(BLUE, GREEN, RED, YELLOW);

    private final String categoryKey;
    private final TagKey<Enchantment> tag;

    CardType(String categoryKey) {
        this.categoryKey = categoryKey;
        this.tag = TagKey.create(Registries.ENCHANTMENT,
                Identifier.fromNamespaceAndPath("enchanttransfer", "card_type/" + categoryKey));
    }

    /** The category word used in translation keys, e.g. {@code "armor"}. */
    public String categoryKey() {
        return this.categoryKey;
    }

    public static CardType forEnchantment(Holder<Enchantment> enchantment) {
        for (CardType type : TAGGED) {
            if (enchantment.is(type.tag)) {
                return type;
            }
        }
        return PURPLE;
    }
}
