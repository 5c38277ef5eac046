// Stand-in for Minecraft's EnchantmentInstance, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
	public int weight() { return enchantment.value().getWeight(); }
}
