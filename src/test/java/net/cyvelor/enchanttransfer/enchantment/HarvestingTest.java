/*
 * Checks the harvesting enchantment on hoes: a right click on a ripe crop harvests it, replants it
 * from the player's own seeds or wart, damages the hoe and may charge experience. Each test builds
 * crops with wheat (farmland at y 0, crop at y 1) and clicks the crop's top face. It then reads
 * crop ages, the seeds left in the inventory, hoe damage, dropped items and fractional levels.
 * Across the tests, level 1 takes the clicked crop, level 2 a row along the facing, and level 3 a
 * whole field. The field is limited by seeds and by what the player can pay.
 */
package net.cyvelor.enchanttransfer.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.cyvelor.enchanttransfer.ModTest;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class HarvestingTest extends ModTest {

    @Test
    void levelThreeHarvestsReplantsAndChargesTheField() {
        ItemStack hoe = hoe(3);
        seeds(100);
        player.experienceLevel = 5;
        // A ripe 10 by 9 field, 90 crops in all.
        wheat(0, 0, 10, 9, 7);
        assertEquals(InteractionResult.SUCCESS, click(0, 0));
        assertEquals(90, replanted(10, 9));
        // Replanting spends one seed per crop: 100 - 90 = 10.
        assertEquals(10, seedsLeft());
        // One point of durability for each harvested crop.
        assertEquals(90, hoe.getDamageValue());
        assertEquals(90, level.getEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(Items.WHEAT)).count());
        assertEquals(4.0, levels(), 1e-6); // 90 crops start two chunks of 81: 1 level
    }

    @Test
    void offHandHoeRollsTheLootWithItsOwnFortune() {
        // The hoe carries Fortune III as well as Harvesting III and sits in the off hand, so the
        // drops must use this hoe's Fortune and not whatever is in the main hand.
        ItemStack hoe = new ItemStack(Items.DIAMOND_HOE);
        hoe.enchant(enchantment("enchanttransfer:harvesting"), 3);
        hoe.enchant(enchantment("minecraft:fortune"), 3);
        player.setItemInHand(InteractionHand.OFF_HAND, hoe);
        seeds(128); // the main hand holds seeds
        player.experienceLevel = 5;
        wheat(0, 0, 9, 9, 7);
        // Uses the item directly with OFF_HAND, hitting the top face of the crop at (0, 1, 0).
        player.useItemOn(hoe, InteractionHand.OFF_HAND, new BlockHitResult(new Vec3(0.5, 1.5, 0.5), Direction.UP, new BlockPos(0, 1, 0), false));
        // 9 by 9 is exactly one chunk of 81, which 5 levels can pay for.
        assertEquals(81, replanted(9, 9));
        int dropped = level.getEntities().stream().mapToInt(e -> e instanceof ItemEntity i && i.getItem().is(Items.WHEAT_SEEDS) ? i.getItem().getCount() : 0).sum();
        // 208 lies about halfway between the 139 seeds expected without Fortune and the 278
        // expected with it, so only Fortune can pass this.
        assertTrue(dropped > 208, dropped + " seeds"); // binomial(6, 0.5714) a crop: 278 expected, 139 without Fortune
    }

    @Test
    void fieldCostFollowsTheGameRule() {
        hoe(3);
        seeds(64);
        player.experienceLevel = 5;
        // With the rule at 2.0, one 3 by 3 field of 9 crops fits in one chunk and costs 2 levels:
        // 5 - 2 = 3.
        server.getGameRules().set(HarvestingGameRules.FIELD_XP_COST, 2.0);
        wheat(0, 0, 3, 3, 7);
        click(0, 0);
        assertEquals(3.0, levels(), 1e-6);
        // A negative cost is stored as 0.0, so the second field below is harvested in full while
        // the levels stay at 3.
        server.getGameRules().set(HarvestingGameRules.FIELD_XP_COST, -1.0);
        assertEquals(0.0, server.getGameRules().get(HarvestingGameRules.FIELD_XP_COST));
        wheat(0, 0, 3, 3, 7);
        click(0, 0);
        assertEquals(9, replanted(3, 3));
        assertEquals(3.0, levels(), 1e-6);
    }

    @Test
    void rowFollowsFacingSkipsUnripeAndForeignBlocksAndSneakingTakesOne() {
        hoe(2);
        seeds(64);
        player.setYRot(-90); // facing east
        // Ripe wheat at x 0 to 3 and z 0 to 1; the next line replaces (1, 0) with an unripe crop.
        wheat(0, 0, 4, 2, 7);
        wheat(1, 0, 1, 1, 3);
        click(0, 0);
        // The row covers x 0 to 2 on z 0: x 0 and x 2 are replanted, the unripe x 1 is skipped
        // without ending the row, and x 3 and the side row at z 1 stay ripe.
        assertEquals("0 3 0 7 7", ages(0, 0, 4) + " " + age(0, 1));
        wheat(0, 5, 3, 1, 7);
        // A ripe nether wart inside a wheat row is another kind of crop: it is left at age 3, yet
        // the wheat after it at x 2 is still harvested.
        level.setBlock(new BlockPos(1, 1, 5), wart(3), Block.UPDATE_ALL);
        click(0, 5);
        assertEquals(3, level.getBlockState(new BlockPos(1, 1, 5)).getValue(BlockStateProperties.AGE_3));
        assertEquals(0, age(2, 5));
        wheat(0, 9, 3, 1, 7);
        // Sneaking limits the click to the clicked crop alone.
        player.setShiftKeyDown(true);
        click(0, 9);
        assertEquals("0 7 7", ages(0, 9, 3));
    }

    @Test
    void netherWartRowReplantsWithNetherWart() {
        hoe(2);
        // Five nether wart in slot 5 serve as the replanting stock; no seeds are given.
        player.getInventory().setItem(5, new ItemStack(Items.NETHER_WART, 5));
        player.setYRot(-90);
        for (int x = 0; x < 2; x++) level.setBlock(new BlockPos(x, 1, 0), wart(3), Block.UPDATE_ALL);
        assertEquals(InteractionResult.SUCCESS, click(0, 0));
        assertEquals(List.of(wart(0), wart(0)), List.of(level.getBlockState(new BlockPos(0, 1, 0)), level.getBlockState(new BlockPos(1, 1, 0))));
        // Two warts replanted: 5 - 2 = 3.
        assertEquals(3, player.getInventory().getItem(5).getCount());
    }

    @Test
    void seedsRunningOutLimitTheHarvest() {
        hoe(3);
        // Only 4 seeds for 9 ripe crops, so only 4 crops are harvested and all the seeds are used.
        seeds(4);
        player.experienceLevel = 5;
        wheat(0, 0, 3, 3, 7);
        click(0, 0);
        assertEquals(4, replanted(3, 3));
        assertEquals(0, seedsLeft());
    }

    @Test
    void levelOneLeavesUnripeOrSeedlessCropsToTheGame() {
        ItemStack hoe = hoe(1);
        wheat(0, 0, 2, 1, 7);
        wheat(2, 0, 1, 1, 3);
        // With no seeds, a ripe crop returns PASS and the game handles the click.
        assertEquals(InteractionResult.PASS, click(0, 0));
        seeds(1);
        // Even with a seed, an unripe crop (age 3) returns PASS.
        assertEquals(InteractionResult.PASS, click(2, 0));
        assertEquals("7 7 3", ages(0, 0, 3));
        // Ripe and with a seed, level 1 harvests only the clicked crop, costs one point of
        // durability and consumes the single seed.
        assertEquals(InteractionResult.SUCCESS, click(0, 0));
        assertEquals("0 7 3", ages(0, 0, 3));
        assertEquals(1, hoe.getDamageValue());
    }

    @Test
    void chargeFollowsTheLevelCurveAndWhatThePlayerCanPay() {
        hoe(3);
        seeds(128);
        player.setYRot(-90);
        wheat(0, 0, 10, 9, 7);
        // The player starts with no levels, so the field falls back to the level-2 row of three.
        click(0, 0); // cannot pay 0.5: the row
        assertEquals(3, replanted(10, 9));
        wheat(0, 0, 10, 9, 7);
        // Half a level at level 0 is enough for one chunk: 81 of the 90 crops are harvested, and
        // all the progress is spent.
        player.experienceProgress = 0.5F; // pays one chunk of 81
        click(0, 0);
        assertEquals(81, replanted(10, 9));
        assertEquals(0.0, levels(), 1e-6);
        player.experienceLevel = 20;
        // At level 20 a 3 by 3 field is charged in points from the current level, leaving a
        // fraction of level 19.
        wheat(0, 20, 3, 3, 7);
        click(0, 20);
        assertEquals(19 + 28 / 57.0, levels(), 1e-6); // half of level 19's 57 points, rounded
    }

    /**
     * Enchants a diamond hoe and puts it in the main hand; tests read damage from the returned
     * stack.
     */
    private ItemStack hoe(int harvesting) {
        ItemStack hoe = new ItemStack(Items.DIAMOND_HOE);
        hoe.enchant(enchantment("enchanttransfer:harvesting"), harvesting);
        player.setItemInHand(InteractionHand.MAIN_HAND, hoe);
        return hoe;
    }

    private static BlockState wart(int age) {
        return Blocks.NETHER_WART.defaultBlockState().setValue(BlockStateProperties.AGE_3, age);
    }

    /**
     * Adds seeds in stacks of at most 64, so 100 becomes 64 and then 36.
     */
    private void seeds(int count) {
        for (; count > 0; count -= 64) player.getInventory().add(new ItemStack(Items.WHEAT_SEEDS, Math.min(count, 64)));
    }

    /**
     * Counts wheat seeds in every inventory slot.
     */
    private int seedsLeft() {
        int n = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++)
            if (player.getInventory().getItem(i).is(Items.WHEAT_SEEDS)) n += player.getInventory().getItem(i).getCount();
        return n;
    }

    /**
     * Fills a w by d rectangle from (x0, z0) along x and z, overwriting anything already there, so
     * a later call can reset a field or change one crop's age.
     */
    private void wheat(int x0, int z0, int w, int d, int age) {
        for (int x = x0; x < x0 + w; x++) for (int z = z0; z < z0 + d; z++) {
            level.setBlock(new BlockPos(x, 0, z), Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(new BlockPos(x, 1, z), ((CropBlock) Blocks.WHEAT).getStateForAge(age), Block.UPDATE_ALL);
        }
    }

    /**
     * Clicks the top face of the crop at height 1.
     */
    private InteractionResult click(int x, int z) {
        return useOn(new BlockPos(x, 1, z), Direction.UP);
    }

    private int age(int x, int z) {
        return level.getBlockState(new BlockPos(x, 1, z)).getValue(CropBlock.AGE);
    }

    /**
     * Ages of n crops along x on row z, separated by spaces, such as "0 3 0 7".
     */
    private String ages(int x0, int z, int n) {
        StringBuilder s = new StringBuilder();
        for (int x = x0; x < x0 + n; x++) s.append(x > x0 ? " " : "").append(age(x, z));
        return s.toString();
    }

    /**
     * Counts age-0 crops in the w by d rectangle from the origin; fields start ripe, so each one
     * counted was replanted.
     */
    private int replanted(int w, int d) {
        int n = 0;
        for (int x = 0; x < w; x++) for (int z = 0; z < d; z++) if (age(x, z) == 0) n++;
        return n;
    }

    /**
     * Whole levels plus the fraction of the current level, so 4 levels and half a bar read 4.5.
     */
    private double levels() {
        return player.experienceLevel + player.experienceProgress;
    }
}
