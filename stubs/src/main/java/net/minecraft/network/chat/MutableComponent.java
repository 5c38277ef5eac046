// Stand-in for Minecraft's MutableComponent; translations resolve through Language, written from the mod's calls.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
	final String text;
	final String key;
	final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private final List<ChatFormatting> formats = new ArrayList<>();

	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String literal) { return append(Component.literal(literal)); }

	public MutableComponent withStyle(ChatFormatting format) {
		formats.add(format);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		this.formats.addAll(Arrays.asList(formats));
		return this;
	}

	@Override public List<Component> getSiblings() { return Collections.unmodifiableList(siblings); }
	@Override public List<ChatFormatting> formats() { return Collections.unmodifiableList(formats); }

	@Override public String getString() {
		StringBuilder out = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
		for (Component sibling : siblings) out.append(sibling.getString());
		return out.toString();
	}

	private String format(String pattern) {
		StringBuilder out = new StringBuilder();
		Matcher m = ARG.matcher(pattern);
		int next = 0;
		while (m.find()) {
			String replacement;
			if (m.group(2).equals("%")) {
				replacement = "%";
			} else {
				// Any letter is treated like %s here, and an argument index out of range leaves
				// that placeholder as it stands; Minecraft supports only %s and %%, and on a bad
				// placeholder shows the whole pattern unformatted.
				int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				replacement = index >= 0 && index < args.length ? argString(args[index]) : m.group();
			}
			m.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(out);
		return out.toString();
	}

	private static String argString(Object arg) { return arg instanceof Component c ? c.getString() : String.valueOf(arg); }

	@Override public boolean equals(Object o) {
		return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
				&& Arrays.deepEquals(args, c.args) && siblings.equals(c.siblings) && formats.equals(c.formats);
	}

	@Override public int hashCode() { return Objects.hash(text, key, Arrays.deepHashCode(args), siblings, formats); }
	@Override public String toString() { return getString(); }
}
