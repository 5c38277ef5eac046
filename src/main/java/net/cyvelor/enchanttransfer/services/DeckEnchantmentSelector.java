package net.cyvelor.enchanttransfer.services;

import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.cyvelor.enchanttransfer.library.LibraryProfile;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

// El motor de seleccion: la tirada vanilla de
// EnchantmentHelper#selectEnchantment con el peso reponderado por el perfil.
// Sobre el rng del motor van el coste, el ruido y cada pick de la iteracion
// de vanilla.
//
// Al rng de acople (couplingRng) solo va la decision de acople por pick:
// primero se compara la probabilidad vainilla con la reponderada - si el pick
// se acepta, se devuelve intacto; si no, se elige de nuevo entre lo que el
// perfil gana respecto al vanilla.
public class DeckEnchantmentSelector {

	/**
	 * El resultado de una tirada: los encantamientos elegidos y los
	 * encantamientos que salieron por el acople con algun mazo - los que el
	 * desgaste cobrara.
	 */
	public record Selection(List<EnchantmentInstance> enchantments, Set<Holder<Enchantment>> influenced) {
	}

	public Selection select(RandomSource random, RandomSource couplingRng, ItemStack stack,
			int baseCost, Stream<Holder<Enchantment>> pool, LibraryProfile profile) {
		List<EnchantmentInstance> results = Lists.newArrayList();
		Set<Holder<Enchantment>> influenced = new HashSet<>();
		Enchantable enchantable = stack.get(DataComponents.ENCHANTABLE);

		// A stack that can't be enchanted returns an empty selection without consuming the rng.
		if (enchantable == null) {
			return new Selection(results, influenced);
		}

		int cost = baseCost;
		// Example: enchantability 10 gives two nextInt(3) rolls of 0..2 each, so the cost rises by
		// 1 to 5. The jitter spans ±0.15, and the clamp keeps the cost at least 1.
		cost += 1 + random.nextInt(enchantable.value() / 4 + 1) + random.nextInt(enchantable.value() / 4 + 1);
		float jitter = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
		cost = Mth.clamp(Math.round(cost + cost * jitter), 1, Integer.MAX_VALUE);

		List<EnchantmentInstance> available = EnchantmentHelper.getAvailableEnchantmentResults(cost, stack, pool);

		if (!available.isEmpty()) {
			// mismo orden de consumo del rng que el algoritmo vainilla: un pick
			// principal y luego uno por vuelta mientras la tirada lo permita
			pick(random, couplingRng, available, profile, influenced).ifPresent(results::add);

			while (random.nextInt(50) <= cost) {
				if (!results.isEmpty()) {
					// Filtering only against the last result is enough because earlier results
					// already pruned the list.
					EnchantmentHelper.filterCompatibleEnchantments(available, results.getLast());
				}

				if (available.isEmpty()) {
					break;
				}

				pick(random, couplingRng, available, profile, influenced).ifPresent(results::add);
				// Halving the cost lowers the odds of the next nextInt(50) roll allowing another
				// pick.
				cost /= 2;
			}
		}

		return new Selection(results, influenced);
	}

	private static Optional<EnchantmentInstance> pick(RandomSource random, RandomSource couplingRng,
			List<EnchantmentInstance> available, LibraryProfile profile, Set<Holder<Enchantment>> influenced) {
		// The draw uses the engine rng exactly once per pick. The coupling decision only touches
		// couplingRng, so the engine's sequence stays the same as vanilla's whatever the profile.
		Optional<EnchantmentInstance> drawn = WeightedRandom.getRandomItem(random, available,
				EnchantmentInstance::weight);

		if (drawn.isEmpty()) {
			return drawn;
		}

		int n = available.size();
		double[] vanilla = new double[n];
		double[] deck = new double[n];
		double vanillaTotal = 0;
		double deckTotal = 0;

		for (int i = 0; i < n; i++) {
			EnchantmentInstance inst = available.get(i);
			vanilla[i] = inst.weight();
			deck[i] = inst.weight() * profile.weightMultiplier(inst);
			vanillaTotal += vanilla[i];
			deckTotal += deck[i];
		}

		// If every weight or multiplier is zero, the vanilla draw stands and nothing is marked
		// influenced.
		if (vanillaTotal <= 0 || deckTotal <= 0) {
			return drawn;
		}

		int drawnIndex = available.indexOf(drawn.get());
		double pVanilla = vanilla[drawnIndex] / vanillaTotal;
		double pDeck = deck[drawnIndex] / deckTotal;

		// el pick vanilla se acepta con probabilidad min(1, pDeck / pVanilla)
		if (couplingRng.nextDouble() * pVanilla < pDeck) {
			return drawn;
		}

		// Redistribucion: si se rechaza, se elige en proporcion a lo que la
		// probabilidad reponderada supera a la vainilla en cada elemento.
		double[] surplus = new double[n];
		double surplusTotal = 0;

		for (int i = 0; i < n; i++) {
			// The surplus total equals the rejected probability, so the overall result follows the
			// reweighted distribution. Example: vanilla 0.5/0.5 and deck 0.8/0.2. If B is drawn,
			// it is kept with 0.2/0.5 = 0.4; otherwise only A has surplus (0.3). A then ends at
			// 0.5 + 0.5*0.6 = 0.8.
			surplus[i] = Math.max(0, deck[i] / deckTotal - vanilla[i] / vanillaTotal);
			surplusTotal += surplus[i];
		}

		double r = couplingRng.nextDouble() * surplusTotal;

		for (int i = 0; i < n; i++) {
			r -= surplus[i];

			if (r < 0) {
				EnchantmentInstance changed = available.get(i);
				// Only redistributed picks go into influenced. An accepted pick is never charged
				// wear, even when the profile favoured it.
				influenced.add(changed.enchantment());
				return Optional.of(changed);
			}
		}

		// Solo se llega aqui por redondeo; se queda el pick vanilla.
		return drawn;
	}

}
