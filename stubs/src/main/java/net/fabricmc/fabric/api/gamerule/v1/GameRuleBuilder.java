// Stand-in for Fabric API's GameRuleBuilder, written from the mod's calls.
package net.fabricmc.fabric.api.gamerule.v1;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.*;

/**
 * Only double rules can be built here, while Fabric API's builder also makes other kinds of rule.
 */
public class GameRuleBuilder<T> {
	private final T defaultValue;
	private T minValue;
	private GameRuleCategory category = GameRuleCategory.PLAYER;

	private GameRuleBuilder(T defaultValue) { this.defaultValue = defaultValue; }

	public static GameRuleBuilder<Double> forDouble(double defaultValue) { return new GameRuleBuilder<>(defaultValue); }

	@SuppressWarnings("unchecked")
	public GameRuleBuilder<T> minValue(double min) {
		minValue = (T) Double.valueOf(min);
		return this;
	}

	public GameRuleBuilder<T> category(GameRuleCategory category) {
		this.category = category;
		return this;
	}

	public GameRule<T> buildAndRegister(Identifier id) {
		return Registry.register(BuiltInRegistries.GAME_RULE, id, new GameRule<>(id, defaultValue, minValue, category));
	}
}
