package net.cyvelor.enchanttransfer.services;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.cyvelor.enchanttransfer.item.CardWear;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.library.DeckCardStorage;
import net.cyvelor.enchanttransfer.library.DeckLibrary;
import net.cyvelor.enchanttransfer.library.LibraryProfile;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;

// El desgaste: el coste se reparte entre los mazos acoplados segun lo que
// cada uno aporto a la tirada (su extra entre los acoplantes), y el reparto,
// una vez redondeado, se planifica completo antes de reducir nada.
public class DeckWearService {

	/**
	 * Una distribucion planificada: unidades a reducir por tipo de mazo, ya
	 * redondeadas.
	 */
	public record Plan(Map<DeckKind, Integer> units) {

		public static final Plan NONE = new Plan(Map.of());

		public Plan {
			units = Map.copyOf(units);
		}

		public boolean isEmpty() {
			return units.isEmpty();
		}

		public boolean affordable(LibraryProfile profile) {
			// apply never checks reserves. Callers must check this first, or the units that no
			// deck covers are silently dropped.
			return units.entrySet().stream().allMatch(e -> e.getValue() <= profile.getReserve(e.getKey()));
		}
	}

	private final LibraryResonanceService libraries;

	public DeckWearService(LibraryResonanceService libraries) {
		this.libraries = libraries;
	}

	/**
	 * Planifica el desgaste de una tanda: el coste de cada encantamiento
	 * acoplado lo sufren los mazos en proporcion a su aportacion. No consume
	 * nada: redondea y suma; solo {@link #apply} materializa el reparto.
	 */
	public Plan plan(LibraryProfile profile, List<EnchantmentInstance> applied,
			Set<Holder<Enchantment>> influenced) {
		if (profile.isEmpty() || applied.isEmpty() || influenced.isEmpty()) {
			return Plan.NONE;
		}

		Map<DeckKind, Double> units = new EnumMap<>(DeckKind.class);

		for (EnchantmentInstance inst : applied) {
			// Only enchantments that came from coupling are charged.
			if (!influenced.contains(inst.enchantment())) {
				continue;
			}

			int wear = CardWear.wearFor(inst.enchantment(), inst.level());
			Map<DeckKind, Double> extras = new EnumMap<>(DeckKind.class);
			double total = 0;

			// solo los mazos cuyo efecto se desgasta con este encantamiento y
			// que aportan un extra positivo
			for (DeckKind kind : profile.getPresentKinds()) {
				if (!kind.effect().wearsOn(inst)) {
					continue;
				}

				double extra = profile.extra(kind, inst);

				if (extra <= 0) {
					continue;
				}

				extras.put(kind, extra);
				// Only positive extras are kept, so total is above zero whenever extras is
				// non-empty. When extras is empty, the share loop never divides.
				total += extra;
			}

			for (Map.Entry<DeckKind, Double> e : extras.entrySet()) {
				// la parte del extra, escalada por el wearRate del efecto
				double share = e.getValue() / total * e.getKey().effect().wearRate(inst, profile);
				// Fractional shares add up per kind across all enchantments and are rounded once
				// at the end. Example: two shares of 0.4 give 0.8, which rounds to 1; rounding
				// each share would give 0.
				units.merge(e.getKey(), wear * share, Double::sum);
			}
		}

		Map<DeckKind, Integer> rounded = new EnumMap<>(DeckKind.class);
		units.forEach((kind, u) -> {
			// Math.round rounds halves up (0.5 gives 1). Kinds that round to 0 are left out of the
			// plan.
			int r = (int) Math.round(u);

			if (r > 0) {
				rounded.put(kind, r);
			}
		});

		return rounded.isEmpty() ? Plan.NONE : new Plan(rounded);
	}

	/**
	 * Ejecuta un plan: recorre los mazos del perfil de cada tipo, los desgasta
	 * hasta cubrir las unidades y re-escribe en la libreria los mazos que
	 * cambiaron.
	 */
	public void apply(Level level, LibraryProfile profile, Plan plan) {
		plan.units().forEach((kind, units) -> {
			int left = units;

			for (LibraryProfile.DeckLocation location : profile.getLocations()) {
				if (left <= 0) {
					// This return only leaves the lambda, so apply moves on to the next kind.
					return;
				}

				if (location.kind() != kind) {
					continue;
				}

				DeckLibrary library = libraries.libraryAt(level, location.libraryPos());

				if (library == null) {
					continue;
				}

				// The work is done on a copy, and it is written back with setStack only when some
				// units were actually worn.
				ItemStack deck = library.getStack(location.slot()).copy();

				if (deck.getItem() instanceof CardDeckItem item) {
					DeckCardStorage storage = item.getStorage(deck);
					int before = left;
					left = storage.wear(left);

					if (left == before) {
						continue;
					}

					library.setStack(location.slot(), deck);
					level.playSound(null, location.libraryPos(), SoundEvents.BOOK_PAGE_TURN, SoundSource.BLOCKS, 1f, 0.8f);
				}
			}
		});
	}
}
