// Stand-in for Minecraft's StringRepresentable, written from the mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();
}
