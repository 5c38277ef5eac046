package net.cyvelor.enchanttransfer.item;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * A magic card: holds one enchantment, kept like an enchanted book's as the first entry of its stored
 * enchantments. A card is worth 2^(level-1) points.
 */
public class MagicCardItem extends Item {

    /** Cards stack to 16, so a full pile in a deck holds 16 cards. */
    private static final int MAX_STACK = 16;

    public MagicCardItem(ResourceKey<Item> registryKey) {
        super(new Item.Properties().setId(registryKey).stacksTo(MAX_STACK));
    }

    /** The card's enchantment; empty for anything that is not a card holding one. */
    public static Optional<Holder<Enchantment>> enchantmentOf(ItemStack stack) {
        if (!(stack.getItem() instanceof MagicCardItem)) {
            return Optional.empty();
        }
        return stored(stack).keySet().stream().findFirst();
    }

    /** The level of the card's enchantment, 0 without one. */
    public static int levelOf(ItemStack stack) {
        return enchantmentOf(stack).map(enchantment -> stored(stack).getLevel(enchantment)).orElse(0);
    }

    /** Points of one card: 2^(level-1) with the exponent clamped to 0..10, as in {@link CardWear}; 0 without. */
    public static int pointsOf(ItemStack stack) {
        int level = levelOf(stack);
        return level <= 0 ? 0 : 1 << Math.clamp(level - 1, 0, 10);
    }

    private static ItemEnchantments stored(ItemStack stack) {
        return stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
    }
}
