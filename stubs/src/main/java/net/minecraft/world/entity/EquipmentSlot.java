// Stand-in for Minecraft's EquipmentSlot, written from the mod's calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND("mainhand", -1), OFFHAND("offhand", 40), FEET("feet", 36), LEGS("legs", 37), CHEST("chest", 38), HEAD("head", 39);

	private final String name;
	private final int inventorySlot;

	EquipmentSlot(String name, int inventorySlot) { this.name = name; this.inventorySlot = inventorySlot; }

	public String getName() { return name; }
	public boolean isArmor() { return inventorySlot >= 36 && inventorySlot < 40; }

	/** The player's inventory slot; -1 for the main hand, which follows the selected hotbar slot. */
	public int inventorySlot() { return inventorySlot; }
}
