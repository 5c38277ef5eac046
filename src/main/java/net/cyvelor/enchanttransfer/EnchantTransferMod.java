/*
 * Sets up everything the server and client share. Static fields register the magic card, the deck
 * lectern block, its block entity type and both menu types as soon as the class is initialized.
 * onInitialize then registers the data components, the lectern's block item, one deck item per
 * DeckKind, the enchantment handlers and two datapack reload listeners. Every id is built in the
 * mod's namespace by the small key helpers at the bottom, and cardDeckId is public so other code
 * can find a deck item from its kind.
 */
package net.cyvelor.enchanttransfer;

import java.util.Set;

import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlock;
import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlockEntity;
import net.cyvelor.enchanttransfer.enchantment.ModEnchantments;
import net.cyvelor.enchanttransfer.enchantment.SaplingRules;
import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.MagicCardItem;
import net.cyvelor.enchanttransfer.item.ModDataComponents;
import net.cyvelor.enchanttransfer.library.LibraryAffinities;
import net.cyvelor.enchanttransfer.screens.carddeck.CardDeckMenu;
import net.cyvelor.enchanttransfer.screens.decklectern.DeckLecternScreenHandler;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.resource.v1.DataResourceLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The mod's entrypoint: registers the magic card, one card deck per {@link DeckKind}, the deck lectern with its
 * block entity, both menu types, the data components, the enchantments' handlers and the two datapack reload
 * listeners.
 */
public class EnchantTransferMod implements ModInitializer {
    /**
     * The namespace of every identifier the helpers below build.
     */
    public static final String MOD_ID = "enchanttransfer";

    /**
     * The item gets the same key twice: once as its registry entry and once in its properties
     * through the MagicCardItem constructor.
     */
    public static final Item MAGIC_CARD = Registry.register(BuiltInRegistries.ITEM, itemKey("magic_card"),
            new MagicCardItem(itemKey("magic_card")));

    public static final Block DECK_LECTERN_BLOCK = Registry.register(BuiltInRegistries.BLOCK, blockKey("deck_lectern"),
            new DeckLecternBlock(blockKey("deck_lectern")));

    /**
     * Field order matters here. DECK_LECTERN_BLOCK must already be assigned when this initializer
     * runs, because Set.of throws on a null element. Moving this field above the block would make
     * class initialization fail.
     */
    public static final BlockEntityType<DeckLecternBlockEntity> DECK_LECTERN_BLOCK_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, id("deck_lectern"),
            new BlockEntityType<>(DeckLecternBlockEntity::new, Set.of(DECK_LECTERN_BLOCK)));

    /** The deck menu; the client learns from the opening data which hand holds the deck. */
    public static final MenuType<CardDeckMenu> CARD_DECK_SCREEN_HANDLER = Registry.register(BuiltInRegistries.MENU,
            id("card_deck"), new ExtendedMenuType<>(CardDeckMenu::new,
                    ByteBufCodecs.VAR_INT.map(ordinal -> InteractionHand.values()[ordinal], InteractionHand::ordinal)));

    /**
     * A plain MenuType carries no opening data, so the client builds the lectern menu through
     * DeckLecternScreenHandler's two-argument constructor, over an empty local container.
     */
    public static final MenuType<DeckLecternScreenHandler> DECK_LECTERN_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU, id("deck_lectern"), new MenuType<>(DeckLecternScreenHandler::new, FeatureFlags.VANILLA_SET));

    @Override
    public void onInitialize() {
        ModDataComponents.init();
        // The lectern's item is registered here instead of in a static field. It uses the block's
        // path "deck_lectern", so the item and the block share one id.
        Registry.register(BuiltInRegistries.ITEM, itemKey("deck_lectern"),
                new BlockItem(DECK_LECTERN_BLOCK, new Item.Properties().setId(itemKey("deck_lectern"))));
        // Every DeckKind value gets exactly one CardDeckItem, keyed through cardDeckId. Adding an
        // enum constant therefore adds an item with no other change here.
        for (DeckKind kind : DeckKind.values()) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, cardDeckId(kind));
            Registry.register(BuiltInRegistries.ITEM, key, new CardDeckItem(key, kind));
        }
        ModEnchantments.init();
        // Both listeners rerun their constructors' product on every datapack reload, under the ids
        // their classes define.
        DataResourceLoader dataLoader = DataResourceLoader.get();
        dataLoader.registerReloadListener(LibraryAffinities.ID, LibraryAffinities::new);
        dataLoader.registerReloadListener(SaplingRules.ID, SaplingRules::new);
    }

    /** The item id of the deck of the given kind, e.g. {@code enchanttransfer:blue_card_deck}. */
    public static Identifier cardDeckId(DeckKind kind) {
        // The kind's id is the prefix, so each kind must have a distinct id or two registrations
        // would collide.
        return id(kind.id() + "_card_deck");
    }

    /**
     * All the private key helpers go through this one method, so every item, block, block entity
     * and menu lands in the MOD_ID namespace.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private static ResourceKey<Item> itemKey(String path) {
        return ResourceKey.create(Registries.ITEM, id(path));
    }

    private static ResourceKey<Block> blockKey(String path) {
        return ResourceKey.create(Registries.BLOCK, id(path));
    }
}
