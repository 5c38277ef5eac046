/*
 * Checks the harvesting enchantment on axes. Breaking the bottom log with destroyBlock fells the
 * logs connected to it, costs one point of durability per log, charges experience at level 3 and
 * replants from the inventory. tree builds a four-log column at x = z = 0, a branch log touching
 * the column's top only diagonally, and optional leaves on top. logs counts how many of those five
 * logs remain, so each assertion shows which logs were felled.
 */
package net.cyvelor.enchanttransfer.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.cyvelor.enchanttransfer.ModTest;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import org.junit.jupiter.api.Test;

class TreeHarvestingTest extends ModTest {
    /**
     * The bottom log that each test breaks; it is also where the replanted sapling or fungus is
     * expected.
     */
    private static final BlockPos BASE = new BlockPos(0, 1, 0);
    /**
     * One block up and diagonal from the column's top at (0, 4, 0), so only a fell that follows
     * diagonals reaches it.
     */
    private static final BlockPos BRANCH = new BlockPos(1, 5, 1);

    @Test
    void levelThreeFellsTheWholeTreeChargesAndReplants() {
        ItemStack axe = axe(3);
        player.experienceLevel = 5;
        // Non-persistent leaves mark a natural tree.
        tree(Blocks.OAK_LOG, true, false);
        player.destroyBlock(BASE);
        assertEquals(0, logs());
        // Five logs felled, five points of durability.
        assertEquals(5, axe.getDamageValue());
        assertEquals(5, level.getEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(Items.OAK_LOG)).count());
        assertEquals(4 + 7 / 15.0, player.experienceLevel + player.experienceProgress, 1e-6); // 0.5 level: 7.5 points, rounded
        assertTrue(level.getBlockState(BASE).is(Blocks.OAK_SAPLING));
        // axe stocks 2 saplings in slot 1, and replanting used one.
        assertEquals(1, player.getInventory().getItem(1).getCount());
    }

    @Test
    void buildsAreLeftAloneAndSneakingBreaksOneLog() {
        axe(3);
        player.experienceLevel = 5;
        // Without leaves the logs count as a build: only the broken log goes, and 4 remain.
        tree(Blocks.OAK_LOG, false, false);
        player.destroyBlock(BASE);
        assertEquals(4, logs());
        // Persistent leaves, like player-placed ones, also mark a build, and nothing is replanted
        // in the emptied base.
        tree(Blocks.OAK_LOG, true, true);
        player.destroyBlock(BASE);
        assertEquals(4, logs());
        assertTrue(level.getBlockState(BASE).isAir());
        tree(Blocks.OAK_LOG, true, false);
        // Sneaking breaks just one log, but it still replants, and the unchanged level shows that
        // nothing was charged.
        player.setShiftKeyDown(true);
        player.destroyBlock(BASE);
        assertEquals(4, logs());
        assertTrue(level.getBlockState(BASE).is(Blocks.OAK_SAPLING));
        assertEquals(5, player.experienceLevel);
    }

    @Test
    void saplingRuleFromDataBeatsTheNameFallback() {
        axe(1);
        // Level 1 on a stripped log still replants an oak sapling.
        tree(Blocks.STRIPPED_OAK_LOG, true, false);
        player.destroyBlock(BASE);
        // the name fallback would look for stripped_oak_sapling and find none
        assertTrue(level.getBlockState(BASE).is(Blocks.OAK_SAPLING));
    }

    @Test
    void levelTwoFellsACrimsonStemUnderWartBlocksAndReplantsAFungus() {
        axe(2);
        player.getInventory().setItem(2, new ItemStack(Items.CRIMSON_FUNGUS));
        // Crimson stems with no oak leaves; nylium below and a nether wart block on top take the
        // place of dirt and leaves.
        tree(Blocks.CRIMSON_STEM, false, false);
        level.setBlock(BASE.below(), Blocks.CRIMSON_NYLIUM.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(0, 5, 0), Blocks.NETHER_WART_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        player.destroyBlock(BASE);
        assertEquals(1, logs()); // the column, not the branch
        assertTrue(level.getBlockState(BASE).is(Blocks.CRIMSON_FUNGUS));
        // The one crimson fungus in slot 2 was spent on the replant.
        assertTrue(player.getInventory().getItem(2).isEmpty());
    }

    private ItemStack axe(int harvesting) {
        ItemStack axe = new ItemStack(Items.DIAMOND_AXE);
        axe.enchant(enchantment("enchanttransfer:harvesting"), harvesting);
        player.setItemInHand(InteractionHand.MAIN_HAND, axe);
        // Also puts 2 oak saplings in slot 1 as replanting stock.
        player.getInventory().setItem(1, new ItemStack(Items.OAK_SAPLING, 2));
        return axe;
    }

    /** Logs at x=z=0, y 1-4, a diagonal branch log, leaves above when asked; dirt below. */
    private void tree(Block log, boolean leaves, boolean persistent) {
        level.setBlock(BASE.below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        for (int y = 1; y <= 4; y++) level.setBlock(new BlockPos(0, y, 0), log.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(BRANCH, log.defaultBlockState(), Block.UPDATE_ALL);
        if (leaves) level.setBlock(new BlockPos(0, 5, 0), Blocks.OAK_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, persistent), Block.UPDATE_ALL);
    }

    /**
     * Checks the branch and the four column positions against the logs tag, so stripped logs and
     * stems count too.
     */
    private int logs() {
        int n = level.getBlockState(BRANCH).is(BlockTags.LOGS) ? 1 : 0;
        for (int y = 1; y <= 4; y++) if (level.getBlockState(new BlockPos(0, y, 0)).is(BlockTags.LOGS)) n++;
        return n;
    }
}
