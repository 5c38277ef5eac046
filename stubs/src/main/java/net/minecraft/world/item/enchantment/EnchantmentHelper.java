// Stand-in for Minecraft's EnchantmentHelper (levels, the enchanting table's costs and draws), written from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.*;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public class EnchantmentHelper {
	public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
		return stack.getEnchantments().getLevel(enchantment);
	}

	/** The highest level among the entity's equipment in the slots the enchantment acts in. */
	public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
		int level = 0;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (enchantment.value().matchingSlot(slot)) level = Math.max(level, getItemEnchantmentLevel(enchantment, entity.getItemBySlot(slot)));
		}
		return level;
	}

	/** The table's cost of an option (0-2) for the bookshelf count (capped at 15); 0 for an item that takes no enchantment. */
	public static int getEnchantmentCost(RandomSource random, int option, int bookshelves, ItemStack stack) {
		if (stack.get(DataComponents.ENCHANTABLE) == null) return 0;
		bookshelves = Math.min(bookshelves, 15);
		int base = random.nextInt(8) + 1 + (bookshelves >> 1) + random.nextInt(bookshelves + 1);
		if (option == 0) return Math.max(base / 3, 1);
		return option == 1 ? base * 2 / 3 + 1 : Math.max(base, bookshelves * 2);
	}

	public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int cost, Stream<Holder<Enchantment>> pool) {
		List<EnchantmentInstance> result = new ArrayList<>();
		Enchantable enchantable = stack.get(DataComponents.ENCHANTABLE);
		if (enchantable == null) return result;
		cost += 1 + random.nextInt(enchantable.value() / 4 + 1) + random.nextInt(enchantable.value() / 4 + 1);
		float spread = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
		cost = Mth.clamp(Math.round(cost + cost * spread), 1, Integer.MAX_VALUE);
		List<EnchantmentInstance> available = getAvailableEnchantmentResults(cost, stack, pool);
		if (!available.isEmpty()) {
			WeightedRandom.getRandomItem(random, available, EnchantmentInstance::weight).ifPresent(result::add);
			while (random.nextInt(50) <= cost) {
				if (!result.isEmpty()) filterCompatibleEnchantments(available, result.getLast());
				if (available.isEmpty()) break;
				WeightedRandom.getRandomItem(random, available, EnchantmentInstance::weight).ifPresent(result::add);
				cost /= 2;
			}
		}
		return result;
	}

	public static void filterCompatibleEnchantments(List<EnchantmentInstance> candidates, EnchantmentInstance picked) {
		candidates.removeIf(candidate -> !Enchantment.areCompatible(picked.enchantment(), candidate.enchantment()));
	}

	/** For each enchantment primary for the item (any, for a book), its highest level whose cost range holds the cost. */
	public static List<EnchantmentInstance> getAvailableEnchantmentResults(int cost, ItemStack stack, Stream<Holder<Enchantment>> pool) {
		List<EnchantmentInstance> result = new ArrayList<>();
		boolean book = stack.is(Items.BOOK);
		pool.filter(holder -> book || holder.value().isPrimaryItem(stack)).forEach(holder -> {
			Enchantment enchantment = holder.value();
			for (int level = enchantment.getMaxLevel(); level >= enchantment.getMinLevel(); level--) {
				if (cost >= enchantment.getMinCost(level) && cost <= enchantment.getMaxCost(level)) {
					result.add(new EnchantmentInstance(holder, level));
					break;
				}
			}
		});
		return result;
	}
}
