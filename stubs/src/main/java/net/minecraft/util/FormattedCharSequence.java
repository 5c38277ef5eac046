// Stand-in for Minecraft's FormattedCharSequence: keeps the plain text of a line, written from the mod's calls.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
	String text();
}
