// Stand-in for Minecraft's Font with fixed metrics (6 px per character, 9 px lines), written from the mod's calls.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;

	public int width(String text) {
		return text.length() * CHAR_WIDTH;
	}

	public int width(Component text) {
		return width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(text.text());
	}

	/** Wraps the text into lines no wider than maxWidth, breaking between words (a longer word is cut). */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		int max = Math.max(1, maxWidth / CHAR_WIDTH);
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
					lines.add(sequence(line.toString()));
					line.setLength(0);
				}
				if (!line.isEmpty()) line.append(' ');
				line.append(word);
				while (line.length() > max) {
					lines.add(sequence(line.substring(0, max)));
					line.delete(0, max);
				}
			}
			lines.add(sequence(line.toString()));
		}
		return lines;
	}

	private static FormattedCharSequence sequence(String text) {
		return () -> text;
	}
}
