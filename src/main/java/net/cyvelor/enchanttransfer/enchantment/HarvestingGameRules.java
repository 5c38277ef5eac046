package net.cyvelor.enchanttransfer.enchantment;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

/**
 * Game rules for the harvesting enchantment's experience costs, given in
 * experience levels.
 */
public final class HarvestingGameRules {

    /** Field harvesting: experience levels per started chunk of harvested crops. */
    public static final GameRule<Double> FIELD_XP_COST =
            register("harvesting_field_xp_cost", 0.5);

    /** Tree harvesting: experience level cost. */
    public static final GameRule<Double> TREE_XP_COST =
            register("harvesting_tree_xp_cost", 0.5);

    private HarvestingGameRules() {
    }

    /** Forces the static registration above to run. */
    static void init() {
    }

    /** Reads a rule from {@code level}. */
    static double get(ServerLevel level, GameRule<Double> rule) {
        return level.getGameRules().get(rule);
    }

    private static GameRule<Double> register(String path, double defaultLevels) {
        // Costs are in levels and can never be set below zero.
        return GameRuleBuilder.forDouble(defaultLevels)
                .minValue(0.0)
                .category(GameRuleCategory.PLAYER)
                .buildAndRegister(Identifier.fromNamespaceAndPath("enchanttransfer", path));
    }
}
