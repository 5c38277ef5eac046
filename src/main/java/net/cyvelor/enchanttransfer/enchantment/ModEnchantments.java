package net.cyvelor.enchanttransfer.enchantment;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * The mod's two enchantments, defined in data, and the start of their handlers and game rules.
 */
public final class ModEnchantments {
    static final ResourceKey<Enchantment> HARVESTING = key("harvesting");
    static final ResourceKey<Enchantment> MAGNETISM = key("magnetism");

    private ModEnchantments() {
    }

    /** Registers the game rules and the three handlers. */
    public static void init() {
        HarvestingGameRules.init();
        HarvestingHandler.register();
        TreeHarvestingHandler.register();
        MagnetismHandler.register();
    }

    /** The enchantment in the level's registry; empty when its data is not loaded. */
    static Optional<Holder.Reference<Enchantment>> holder(Level level, ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key);
    }

    /** The stack's level of the enchantment, 0 when absent. */
    static int level(Level level, ResourceKey<Enchantment> key, ItemStack stack) {
        return holder(level, key).map(enchantment -> EnchantmentHelper.getItemEnchantmentLevel(enchantment, stack)).orElse(0);
    }

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("enchanttransfer", path));
    }
}
