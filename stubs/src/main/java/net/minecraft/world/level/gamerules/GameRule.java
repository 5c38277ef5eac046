// Stand-in for Minecraft's GameRule, written from the mod's calls.
package net.minecraft.world.level.gamerules;

import net.minecraft.resources.Identifier;

public final class GameRule<T> {
	private final Identifier id;
	private final T defaultValue;
	private final T minValue;
	private final GameRuleCategory category;

	public GameRule(Identifier id, T defaultValue, T minValue, GameRuleCategory category) {
		this.id = id; this.defaultValue = defaultValue; this.minValue = minValue; this.category = category;
	}

	public Identifier id() { return id; }
	public T defaultValue() { return defaultValue; }
	public T minValue() { return minValue; }
	public GameRuleCategory category() { return category; }

	/** The value raised to the rule's minimum. */
	@SuppressWarnings("unchecked")
	public T clamp(T value) {
		return minValue instanceof Comparable<?> min && ((Comparable<T>) min).compareTo(value) > 0 ? minValue : value;
	}

	@Override public String toString() { return id.toString(); }
}
