// Stand-in for Minecraft's ClickAction, written from the mod's calls.
package net.minecraft.world.inventory;

public enum ClickAction {
	PRIMARY, SECONDARY
}
