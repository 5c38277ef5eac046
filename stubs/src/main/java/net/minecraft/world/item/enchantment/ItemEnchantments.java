// Stand-in for Minecraft's ItemEnchantments component (enchantment -> level), written from the mod's calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
	public static final int MAX_LEVEL = 255;
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
	public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Enchantment.CODEC, Codec.intRange(1, MAX_LEVEL))
			.xmap(ItemEnchantments::new, e -> e.enchantments);

	private final Map<Holder<Enchantment>, Integer> enchantments;

	private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
		// Insertion order is kept here, whereas the game stores levels in an open hash map, so
		// iteration order can differ.
		this.enchantments = Collections.unmodifiableMap(new LinkedHashMap<>(enchantments));
	}

	public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }

	public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }

	/**
	 * Entries are boxed Map.Entry values, where the game hands out Object2IntMap entries.
	 */
	public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() { return enchantments.entrySet(); }

	public int size() { return enchantments.size(); }

	public boolean isEmpty() { return enchantments.isEmpty(); }

	@Override
	public boolean equals(Object o) { return o instanceof ItemEnchantments other && enchantments.equals(other.enchantments); }

	@Override
	public int hashCode() { return enchantments.hashCode(); }

	@Override
	public String toString() {
		return "ItemEnchantments" + enchantments.entrySet().stream()
				.map(e -> e.getKey().unwrapKey().map(k -> k.identifier().toString()).orElse("?") + "=" + e.getValue()).toList();
	}

	public static class Mutable {
		private final Map<Holder<Enchantment>, Integer> enchantments;

		public Mutable(ItemEnchantments from) { this.enchantments = new LinkedHashMap<>(from.enchantments); }

		public void set(Holder<Enchantment> enchantment, int level) {
			if (level <= 0) enchantments.remove(enchantment);
			else enchantments.put(enchantment, Math.min(level, MAX_LEVEL));
		}

		public void upgrade(Holder<Enchantment> enchantment, int level) {
			if (level > 0) enchantments.merge(enchantment, Math.min(level, MAX_LEVEL), Math::max);
		}

		public ItemEnchantments toImmutable() { return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(enchantments); }
	}
}
