// Stand-in for Minecraft's Items (the vanilla items the jobs act on), written from the mod's calls.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.*;

public class Items {
	public static final Item AIR = register("air", Item::new, new Item.Properties());
	public static final Item STONE = registerBlock(Blocks.STONE);
	public static final Item DIRT = registerBlock(Blocks.DIRT);
	public static final Item OAK_LOG = registerBlock(Blocks.OAK_LOG);
	public static final Item STRIPPED_OAK_LOG = registerBlock(Blocks.STRIPPED_OAK_LOG);
	public static final Item OAK_LEAVES = registerBlock(Blocks.OAK_LEAVES);
	public static final Item OAK_SAPLING = registerBlock(Blocks.OAK_SAPLING);
	public static final Item ENCHANTING_TABLE = registerBlock(Blocks.ENCHANTING_TABLE);
	public static final Item NETHER_WART = registerBlock(Blocks.NETHER_WART);
	public static final Item CRIMSON_FUNGUS = registerBlock(Blocks.CRIMSON_FUNGUS);
	public static final Item WHEAT_SEEDS = register("wheat_seeds", p -> new BlockItem(Blocks.WHEAT, p), new Item.Properties());
	public static final Item WHEAT = register("wheat", Item::new, new Item.Properties());
	public static final Item BONE_MEAL = register("bone_meal", BoneMealItem::new, new Item.Properties());
	public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, new Item.Properties().durability(1561).enchantable(10));
	/**
	 * This hoe is a plain item here, so using it on dirt does nothing, while the game's hoe tills
	 * it.
	 */
	public static final Item DIAMOND_HOE = register("diamond_hoe", Item::new, new Item.Properties().durability(1561).enchantable(10));
	/**
	 * This axe is a plain item here, so it strips no logs on use, unlike the game's axe.
	 */
	public static final Item DIAMOND_AXE = register("diamond_axe", Item::new, new Item.Properties().durability(1561).enchantable(10));
	/**
	 * This chestplate lacks the equippable component the game gives it, so using it does not put
	 * it on.
	 */
	public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", Item::new, new Item.Properties().durability(528).enchantable(10));
	public static final Item LAPIS_LAZULI = register("lapis_lazuli", Item::new, new Item.Properties());
	public static final Item BOOK = register("book", Item::new, new Item.Properties().enchantable(1));
	public static final Item ENCHANTED_BOOK = register("enchanted_book", Item::new,
			new Item.Properties().stacksTo(1).component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));

	static {
		Item.BY_BLOCK.put(Blocks.AIR, AIR);
	}

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
	}

	private static Item registerBlock(Block block) {
		return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), p -> new BlockItem(block, p), new Item.Properties());
	}
}
