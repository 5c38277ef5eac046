// Stand-in for Minecraft's ContainerInput (the click kinds of a menu), written from the mod's calls.
package net.minecraft.world.inventory;

public enum ContainerInput {
	PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
