package net.cyvelor.enchanttransfer.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

/**
 * Which sapling to replant when one of the listed logs is felled by a Harvesting
 * axe. Logs matched by no rule fall back to the naming convention in
 * {@link SaplingRules#saplingFor}.
 *
 * @param logs    the logs this replants from.
 * @param sapling the sapling that tree grows from.
 */
public record SaplingRule(HolderSet<Block> logs, Block sapling) {

	/**
	 * "logs" accepts a single block id, a list of ids or a "#" block tag. "sapling" is one block
	 * id.
	 */
	public static final Codec<SaplingRule> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			RegistryCodecs.homogeneousList(Registries.BLOCK).fieldOf("logs").forGetter(SaplingRule::logs),
			BuiltInRegistries.BLOCK.byNameCodec().fieldOf("sapling").forGetter(SaplingRule::sapling)
	).apply(instance, SaplingRule::new));
}
