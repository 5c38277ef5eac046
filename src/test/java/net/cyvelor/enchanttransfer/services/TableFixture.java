package net.cyvelor.enchanttransfer.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.IntPredicate;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.ModTest;
import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlockEntity;
import net.cyvelor.enchanttransfer.item.CardWear;
import net.cyvelor.enchanttransfer.item.DeckContents;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.ModDataComponents;
import net.cyvelor.enchanttransfer.library.DeckInfluenceView;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** An enchanting table with a deck lectern two blocks east, air between, and the table's menu opened by the player. */
public abstract class TableFixture extends ModTest {
    protected static final BlockPos TABLE = new BlockPos(0, 1, 0), LECTERN = new BlockPos(2, 1, 0);
    protected EnchantmentMenu menu;

    /** A blue deck of {@code cards} Protection IV cards (8 points each), each worn down to {@code remaining} units. */
    protected ItemStack blueDeck(int cards, int remaining) {
        ItemStack card = card("protection", 4, cards);
        CardWear.setWorn(card, CardWear.reserveOf(card) - remaining);
        ItemStack deck = deck(DeckKind.BLUE);
        deck.set(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY.with(card));
        return deck;
    }

    /**
     * Places the table and an inactive lectern holding the decks; the player opens the table and puts in lapis and
     * the first of eleven chestplates (inventory 9-19, menu slots 2-12).
     */
    protected DeckLecternBlockEntity setUp(ItemStack... decks) {
        level.setBlock(TABLE, Blocks.ENCHANTING_TABLE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(LECTERN, EnchantTransferMod.DECK_LECTERN_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        DeckLecternBlockEntity lectern = (DeckLecternBlockEntity) level.getBlockEntity(LECTERN);
        for (int i = 0; i < decks.length; i++) lectern.setItem(i, decks[i]);
        player.experienceLevel = 30;
        player.getInventory().setItem(1, new ItemStack(Items.LAPIS_LAZULI, 64));
        for (int i = 9; i < 20; i++) player.getInventory().setItem(i, new ItemStack(Items.DIAMOND_CHESTPLATE));
        useOn(TABLE, Direction.UP);
        menu = (EnchantmentMenu) player.containerMenu;
        menu.clicked(30, 0, ContainerInput.QUICK_MOVE, player);
        menu.clicked(2, 0, ContainerInput.QUICK_MOVE, player);
        return lectern;
    }

    /** Sneak-uses the lectern, then refreshes the offers. */
    protected void toggleLectern() {
        player.setShiftKeyDown(true);
        useOn(LECTERN, Direction.UP);
        player.setShiftKeyDown(false);
        refresh();
    }

    /** Lifts the lapis out and back, so the table computes its offers again. */
    protected void refresh() {
        menu.clicked(1, 0, ContainerInput.PICKUP, player);
        menu.clicked(1, 0, ContainerInput.PICKUP, player);
    }

    /** The client menu's deck flags. */
    protected static DeckInfluenceView view() {
        return (DeckInfluenceView) Minecraft.getInstance().player.containerMenu;
    }

    /** The first offered option whose flags pass; till then the player takes option 0 and puts in the next chestplate (a new seed). */
    protected int offer(IntPredicate flags) {
        for (int next = 3; ; next++) {
            for (int o = 0; o < 3; o++) if (menu.costs[o] > 0 && flags.test(o)) return o;
            assertTrue(next <= 12 && menu.clickMenuButton(player, 0), "no such offer on ten chestplates");
            menu.clicked(0, 0, ContainerInput.QUICK_MOVE, player);
            menu.clicked(next, 0, ContainerInput.QUICK_MOVE, player);
        }
    }

    protected static List<String> tooltipOfRow(int option) {
        // the screen's corner is at (125, 37); its rows start 60 right and 14 down, 19 apart
        return Minecraft.getInstance().renderScreen(125 + 70, 37 + 19 + 19 * option).tooltip();
    }
}
