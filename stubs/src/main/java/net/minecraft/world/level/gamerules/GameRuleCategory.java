// Stand-in for Minecraft's GameRuleCategory, written from the mod's calls.
package net.minecraft.world.level.gamerules;

import net.minecraft.resources.Identifier;

public record GameRuleCategory(Identifier id) {
	public static final GameRuleCategory PLAYER = new GameRuleCategory(Identifier.withDefaultNamespace("player"));
}
