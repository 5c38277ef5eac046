package net.cyvelor.enchanttransfer.enchantment;

import net.minecraft.world.entity.player.Player;

/**
 * Checks and charges experience costs given in (possibly fractional) levels,
 * converted to experience points along the vanilla level curve. Players with
 * infinite materials pay nothing.
 */
final class ExperienceCost {

    private ExperienceCost() {}

    /** Whether the player can spend {@code levels} outright. */
    static boolean canAfford(Player player, double levels) {
        return player.hasInfiniteMaterials() || currentLevels(player) >= levels;
    }

    /** How many units of a per-use cost of {@code levelsEach} the player can
     *  afford; unbounded with infinite materials or a free cost. */
    static int affordableUnits(Player player, double levelsEach) {
        // A zero or negative cost returns early, which also avoids dividing by zero.
        if (player.hasInfiniteMaterials() || levelsEach <= 0.0) {
            return Integer.MAX_VALUE;
        }
        // For example, 7.4 levels at 0.5 each gives 14 units.
        return (int) Math.floor(currentLevels(player) / levelsEach);
    }

    /** Spends {@code levels} from the player, rounding to whole points. */
    static void charge(Player player, double levels) {
        if (player.hasInfiniteMaterials() || levels <= 0.0) {
            return;
        }
        double current = currentLevels(player);
        // Converting through total points charges the curve's real price, e.g. 3.5 levels minus 1
        // is 33.5 - 21.5 = 12 points. The clamp stops a charge going below zero experience.
        int points = (int) Math.round(totalPoints(current) - totalPoints(Math.max(0.0, current - levels)));
        player.giveExperiencePoints(-points);
    }

    /** Experience as levels-plus-progress, e.g. 3.5 = halfway through level 3. */
    private static double currentLevels(Player player) {
        return player.experienceLevel + player.experienceProgress;
    }

    /** Cumulative points represented by {@code levels}, interpolating within
     *  the current level (per level: 7 + 2L below 15, then 37 + 5(L-15),
     *  then 112 + 9(L-30)). */
    private static double totalPoints(double levels) {
        int whole = (int) Math.floor(levels);
        double points = 0.0;
        // Sums whole levels one by one, so the work grows with the level.
        for (int level = 0; level < whole; level++) {
            points += pointsToNextLevel(level);
        }
        return points + (levels - whole) * pointsToNextLevel(whole);
    }

    private static int pointsToNextLevel(int level) {
        // Matches the bands at their edges: level 15 costs 37 and level 30 costs 112.
        if (level >= 30) {
            return 112 + (level - 30) * 9;
        }
        return level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }
}
