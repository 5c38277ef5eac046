package net.cyvelor.enchanttransfer.enchantment;

import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Magnetism: while a player carries the enchantment on their equipment (shift
 * held to opt out, spectators excluded), nearby item entities and experience
 * orbs drift toward them. Each level widens the pull area by
 * {@link #RADIUS_PER_LEVEL} blocks beyond the base range.
 */
final class MagnetismHandler {

	/** Blocks of pull range before the per-level bonus. */
	static final int BASE_RADIUS = 2;

	/** Extra blocks of pull range gained per Magnetism level. */
	static final int RADIUS_PER_LEVEL = 2;

	/** Length of the velocity added toward the player on each pull. */
	private static final double PULL_SPEED = 0.35;

	/** Items this close are left to be picked up normally instead of dragged at. */
	private static final double MIN_DISTANCE = 0.75;

	private MagnetismHandler() {
	}

	/**
	 * Runs at the end of every server level's tick, once for each loaded level.
	 */
	static void register() {
		ServerTickEvents.END_LEVEL_TICK.register(MagnetismHandler::tick);
	}

	private static void tick(ServerLevel level) {
		Optional<Holder.Reference<Enchantment>> magnetism =
				ModEnchantments.holder(level, ModEnchantments.MAGNETISM);
		if (magnetism.isEmpty()) {
			return; // enchantment not present in this level's registry
		}
		for (ServerPlayer player : level.players()) {
			// Checked every tick, so releasing sneak resumes the pull on the next tick.
			if (player.isSpectator() || player.isShiftKeyDown() || !player.isAlive()) {
				continue;
			}
			// getEnchantmentLevel scans every equipped tool and armour piece and
			// returns the highest level found; 0 when nothing is enchanted.
			int enchantLevel = EnchantmentHelper.getEnchantmentLevel(magnetism.get(), player);
			if (enchantLevel > 0) {
				// Radius is 2 + 2 × level: level 1 pulls from 4 blocks, level 3 from 8.
				pullTowards(level, player, BASE_RADIUS + RADIUS_PER_LEVEL * enchantLevel);
			}
		}
	}

	/** Pulls every loose item and orb inside {@code radius} blocks of the player. */
	private static void pullTowards(ServerLevel level, ServerPlayer player, double radius) {
		// Aims at the middle of the player's height, not their feet.
		Vec3 target = player.position().add(0.0D, player.getBbHeight() / 2.0F, 0.0D);
		// The box is a cube; pull() also drops anything farther than radius, so the effective area
		// is a sphere.
		AABB area = player.getBoundingBox().inflate(radius);

		// Items that can be picked up now, and never ones the player owns
		// (they would yank their own items straight back).
		for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area,
				candidate -> !candidate.hasPickUpDelay() && candidate.getOwner() != player)) {
			pull(item, target, radius);
		}
		// Skips orbs that are dead but not yet removed.
		for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, area, Entity::isAlive)) {
			pull(orb, target, radius);
		}
	}

	/**
	 * Each pull halves the current velocity and adds 0.35 toward the target. Repeated pulls on an
	 * entity with no other forces settle near 0.7 blocks per tick (v = 0.5v + 0.35).
	 */
	private static void pull(Entity entity, Vec3 target, double radius) {
		Vec3 offset = target.subtract(entity.position());
		double distance = offset.length();
		if (distance < MIN_DISTANCE || distance > radius) {
			return;
		}
		// Blend the drift in rather than overwriting it, so the approach curves
		// instead of beelining.
		entity.setDeltaMovement(entity.getDeltaMovement().scale(0.5D).add(offset.normalize().scale(PULL_SPEED)));
		entity.hurtMarked = true; // sync the new velocity to the client
	}
}
