/*
 * Boots the mod once and checks what that start leaves behind. Each registered item, block, block
 * entity type and menu type must resolve by its id to the same object EnchantTransferMod holds.
 * The two data-defined enchantments must load with their maximum levels, and two game rules must
 * hold their defaults. Finally, the vanilla enchanting menu must implement the mod's
 * DeckInfluenceView.
 */
package net.cyvelor.enchanttransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.library.DeckInfluenceView;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.gamerules.GameRule;
import org.junit.jupiter.api.Test;

class StartTest extends ModTest {

    /**
     * Builds ids the same way the mod's private helper does, so the lookups below match the
     * registered ids.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(EnchantTransferMod.MOD_ID, path);
    }

    @Test
    void bootRegistersContentLoadsDataAndAppliesMixins() {
        // assertSame requires identity, not just equality, so a second registration under the same
        // id would fail here.
        assertSame(EnchantTransferMod.MAGIC_CARD, BuiltInRegistries.ITEM.getValue(id("magic_card")));
        for (DeckKind kind : DeckKind.values()) {
            // assertInstanceOf returns the cast item, so the kind check runs on the CardDeckItem
            // itself. Each deck must report the kind it was registered for.
            assertEquals(kind, assertInstanceOf(CardDeckItem.class,
                    BuiltInRegistries.ITEM.getValue(EnchantTransferMod.cardDeckId(kind))).getKind());
        }
        // The lectern's item must be a BlockItem wrapping the very block registered under the same
        // path.
        assertSame(EnchantTransferMod.DECK_LECTERN_BLOCK,
                assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue(id("deck_lectern"))).getBlock());
        assertSame(EnchantTransferMod.DECK_LECTERN_BLOCK, BuiltInRegistries.BLOCK.getValue(id("deck_lectern")));
        assertSame(EnchantTransferMod.DECK_LECTERN_BLOCK_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("deck_lectern")));
        assertSame(EnchantTransferMod.CARD_DECK_SCREEN_HANDLER, BuiltInRegistries.MENU.getValue(id("card_deck")));
        assertSame(EnchantTransferMod.DECK_LECTERN_SCREEN_HANDLER, BuiltInRegistries.MENU.getValue(id("deck_lectern")));

        // These maximum levels come from the enchantments' data files, so this passes only when
        // that data has loaded.
        assertEquals(4, enchantment("enchanttransfer:harvesting").value().getMaxLevel());
        assertEquals(3, enchantment("enchanttransfer:magnetism").value().getMaxLevel());
        for (String rule : new String[] {"harvesting_field_xp_cost", "harvesting_tree_xp_cost"}) {
            // The game-rule registry holds rules of several value types, so the lookup must be
            // cast to the Double rule type.
            @SuppressWarnings("unchecked")
            GameRule<Double> gameRule = (GameRule<Double>) BuiltInRegistries.GAME_RULE.getValue(id(rule));
            // Both rules must read 0.5 in a new world's game rules.
            assertEquals(0.5, level.getGameRules().get(gameRule));
        }

        // EnchantmentMenu is a vanilla class, so it can only pass this check when
        // DeckInfluenceView has been added to it at load time.
        assertInstanceOf(DeckInfluenceView.class, new EnchantmentMenu(1, player.getInventory()));
    }
}
