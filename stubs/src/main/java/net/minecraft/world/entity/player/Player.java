// Stand-in for Minecraft's Player, written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
	private final Inventory inventory;
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	public int experienceLevel;
	public int totalExperience;
	public float experienceProgress;
	protected int enchantmentSeed;
	private GameType gameMode = GameType.SURVIVAL;
	private final String name;

	protected Player(Level level, String name) {
		super(level, 0.6F, 1.8F);
		this.name = name;
		inventory = new Inventory(this);
		inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		containerMenu = inventoryMenu;
		enchantmentSeed = level.getRandom().nextInt();
	}

	public Inventory getInventory() { return inventory; }
	public Component getName() { return Component.literal(name); }

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return inventory.getItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot.inventorySlot());
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot.inventorySlot(), stack);
	}

	public GameType gameMode() { return gameMode; }
	public void setGameMode(GameType mode) { gameMode = mode; }
	/**
	 * Minecraft's Player reads its abilities' instant-build flag here, which creative mode turns
	 * on, while this stub ties it to the stored game mode alone.
	 */
	@Override public boolean hasInfiniteMaterials() { return gameMode == GameType.CREATIVE; }
	@Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
	@Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

	/** Only a server player opens menus. */
	public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

	public void closeContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	/** Points from this level to the next, the game's curve. */
	public int getXpNeededForNextLevel() {
		if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
		return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
	}

	/** Adds (or, when negative, takes) points, moving across levels; never below zero. */
	public void giveExperiencePoints(int points) {
		totalExperience = Math.max(0, totalExperience + points);
		double have = experienceProgress * getXpNeededForNextLevel() + points;
		while (have < 0 && experienceLevel > 0) {
			experienceLevel--;
			have += getXpNeededForNextLevel();
		}
		if (have < 0) have = 0;
		while (have >= getXpNeededForNextLevel()) {
			have -= getXpNeededForNextLevel();
			experienceLevel++;
		}
		experienceProgress = (float) (have / getXpNeededForNextLevel());
	}

	public void giveExperienceLevels(int levels) {
		// Unlike Minecraft's, no level-up sound plays when gained levels reach a multiple of five.
		experienceLevel += levels;
		if (experienceLevel < 0) {
			experienceLevel = 0;
			experienceProgress = 0.0F;
			totalExperience = 0;
		}
	}

	public int getEnchantmentSeed() { return enchantmentSeed; }

	/** Pays an enchanting table's levels and draws a new seed for the next offers. */
	public void onEnchantmentPerformed(ItemStack enchanted, int levels) {
		giveExperienceLevels(-levels);
		enchantmentSeed = level().getRandom().nextInt();
	}
}
