/*
 * Checks the magnetism enchantment on a worn chestplate. Before each test the player wears
 * Magnetism II. Items and an experience orb are then spawned at height 0.9 along one axis, and
 * after server ticks their positions and velocities show whether they were pulled toward the
 * player.
 */
package net.cyvelor.enchanttransfer.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.cyvelor.enchanttransfer.ModTest;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MagnetismTest extends ModTest {

    /**
     * Runs before every test, so every entity below is spawned near a player wearing Magnetism II.
     */
    @BeforeEach
    void wearMagnetismTwo() {
        ItemStack chestplate = new ItemStack(Items.DIAMOND_CHESTPLATE);
        chestplate.enchant(enchantment("enchanttransfer:magnetism"), 2);
        player.setItemSlot(EquipmentSlot.CHEST, chestplate);
    }

    @Test
    void itemsAndOrbsInsideTheRadiusDriftTowardThePlayer() {
        ItemEntity near = item(5);
        // An orb worth 7 placed 3 blocks along negative z, inside the radius.
        ExperienceOrb orb = new ExperienceOrb(level, 0, 0.9, -3, 7);
        level.addFreshEntity(orb);
        ItemEntity far = item(6.2); // radius 2 + 2 x 2, measured from mid-height
        // Two ticks: over them the near item moves 0.35 toward the player, and its velocity reads
        // 1.5 times that pull.
        server.tick();
        server.tick();
        assertEquals(5 - 0.35, near.getX(), 1e-9);
        assertEquals(-0.35 * 1.5, near.getDeltaMovement().x, 1e-9);
        assertEquals(-3 + 0.35, orb.getZ(), 1e-9);
        assertEquals(Vec3.ZERO, far.getDeltaMovement());
    }

    @Test
    void ownedDelayedAndCloseItemsStayAndSneakingPullsNothing() {
        // Four items 3 blocks or closer: one thrown by the player, one with a 40-tick pickup
        // delay, one only 0.5 away and one free; only the free one may move.
        ItemEntity owned = item(3);
        owned.setThrower(player);
        ItemEntity delayed = item(3);
        delayed.setPickUpDelay(40);
        ItemEntity close = item(0.5);
        ItemEntity free = item(3);
        server.tick();
        for (Entity e : new Entity[] {owned, delayed, close}) assertEquals(Vec3.ZERO, e.getDeltaMovement());
        assertEquals(-0.35, free.getDeltaMovement().x, 1e-9);
        // Velocity is cleared so that the next tick shows whether sneaking adds any pull.
        free.setDeltaMovement(Vec3.ZERO);
        player.setShiftKeyDown(true);
        server.tick();
        assertEquals(Vec3.ZERO, free.getDeltaMovement());
    }

    private ItemEntity item(double x) {
        ItemEntity item = new ItemEntity(level, x, 0.9, 0, new ItemStack(Items.WHEAT));
        level.addFreshEntity(item);
        return item;
    }
}
