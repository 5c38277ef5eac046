// Stand-in for Minecraft's Component: literal or translated text with arguments, siblings and formats.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component {
	String getString();
	List<Component> getSiblings();
	List<ChatFormatting> formats();
	static MutableComponent empty() { return literal(""); }
	static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
	static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args.clone()); }
}
