package net.cyvelor.enchanttransfer.library;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * One datapack affinity rule: cards of {@link #deck()} whose enchantment matches
 * the optional {@link #enchantments()} set gain {@link #multiplier()} for a
 * library in the rule's {@link #dimension()} and {@link #biome()}.
 * Omitted dimension/biome never restrict; an omitted enchantment set matches
 * every enchantment.
 */
public record AffinityRule(Identifier deck, Optional<ResourceKey<Level>> dimension, Optional<HolderSet<Biome>> biome,
                           Optional<HolderSet<Enchantment>> enchantments, float multiplier) {
    /**
     * Decoding needs "deck" and a "multiplier" from 0 to 10 inclusive, or it fails. The other
     * three fields may be left out and then decode as empty Optionals.
     */
    public static final Codec<AffinityRule> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("deck").forGetter(AffinityRule::deck),
            Level.RESOURCE_KEY_CODEC.optionalFieldOf("dimension").forGetter(AffinityRule::dimension),
            RegistryCodecs.homogeneousList(Registries.BIOME).optionalFieldOf("biome").forGetter(AffinityRule::biome),
            RegistryCodecs.homogeneousList(Registries.ENCHANTMENT).optionalFieldOf("enchantments")
                    .forGetter(AffinityRule::enchantments),
            Codec.floatRange(0.0f, 10.0f).fieldOf("multiplier").forGetter(AffinityRule::multiplier)
    ).apply(instance, AffinityRule::new));

    /** Whether a library at this dimension and biome falls under this rule. */
    public boolean matchesLocation(ResourceKey<Level> tableDimension, Holder<Biome> tableBiome) {
        // An empty Optional maps to true, so a missing dimension or biome never excludes a
        // location. Both checks must pass.
        return dimension.map(tableDimension::equals).orElse(true)
                && biome.map(set -> set.contains(tableBiome)).orElse(true);
    }

    /** Whether a card of the given deck and enchantment qualifies for this rule. */
    public boolean matches(DeckKind kind, Holder<Enchantment> enchantment) {
        // The deck is matched by comparing the identifier from cardDeckId. A missing enchantment
        // set lets every enchantment of that deck match.
        return EnchantTransferMod.cardDeckId(kind).equals(deck)
                && enchantments.map(set -> set.contains(enchantment)).orElse(true);
    }
}
