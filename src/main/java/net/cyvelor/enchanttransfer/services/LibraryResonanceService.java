package net.cyvelor.enchanttransfer.services;

import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.cyvelor.enchanttransfer.library.DeckLibrary;
import net.cyvelor.enchanttransfer.library.LibraryAffinities;
import net.cyvelor.enchanttransfer.library.LibraryProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EnchantingTableBlock;

import org.jetbrains.annotations.Nullable;

// La lectura de las librerias alrededor de la mesa: las posiciones de
// EnchantingTableBlock.BOOKSHELF_OFFSETS en el plano de la mesa, con el punto
// medio etiquetado como transmisor de poder de encantamiento, se condensan en
// un LibraryProfile.
public class LibraryResonanceService {

	/** Cada tantos mazos suman POWER_PER_STEP de potencia. */
	public static final int DECKS_PER_POWER_STEP = 3;
	public static final int POWER_PER_STEP = 2;

	/**
	 * Lee las librerias activas junto a la mesa y condensa sus mazos y las
	 * reglas de afinidad del lugar en un perfil.
	 */
	public LibraryProfile scan(Level level, BlockPos tablePos) {
		LibraryProfile profile = new LibraryProfile();

		profile.setAffinityRules(LibraryAffinities.rulesAt(level.dimension(), level.getBiome(tablePos)));

		// un bloque vale si su punto medio hasta la mesa lleva la etiqueta de
		// transmisor de poder de encantamiento
		for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
			// Offsets with y other than 0 are skipped, so libraries above the table plane never
			// count.
			if (offset.getY() != 0) {
				continue; // solo el plano de la mesa
			}

			// Integer division truncates toward zero. An offset component of ±2 gives ±1, and ±1
			// gives 0, which is the block in between.
			BlockPos between = tablePos.offset(offset.getX() / 2, offset.getY() / 2, offset.getZ() / 2);

			if (!level.getBlockState(between).is(BlockTags.ENCHANTMENT_POWER_TRANSMITTER)) {
				continue;
			}

			BlockPos libraryPos = tablePos.offset(offset);
			DeckLibrary library = libraryAt(level, libraryPos);

			if (library == null || !library.isActive()) {
				continue;
			}

			for (int slot = 0; slot < library.getSlotCount(); slot++) {
				ItemStack stack = library.getStack(slot);

				if (stack.getItem() instanceof CardDeckItem deck) {
					// The library position and slot are stored so that wear can find this deck
					// later.
					profile.add(deck.getKind(), deck.getStorage(stack).getContents(), libraryPos, slot);
				}
			}
		}

		return profile;
	}

	/**
	 * La potencia que aportan los mazos de las librerias. Calcula el perfil
	 * entero solo para contarlos.
	 */
	public int deckPower(Level level, BlockPos tablePos) {
		// Multiplying before dividing keeps precision. With 5 decks, 5*2/3 = 3, whereas dividing
		// first would give 1*2 = 2.
		return scan(level, tablePos).getDeckCount() * POWER_PER_STEP / DECKS_PER_POWER_STEP;
	}

	@Nullable
	public DeckLibrary libraryAt(Level level, BlockPos pos) {
		// Returns null when there is no block entity or when it isn't a DeckLibrary.
		return level.getBlockEntity(pos) instanceof DeckLibrary library ? library : null;
	}

}
