// Stand-in for Minecraft's BuiltInRegistries (static registries filled by the game's and mods' code), written from the mod's calls.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.gamerules.GameRule;

public final class BuiltInRegistries {
	private static final List<Registry<?>> ALL = new ArrayList<>();
	public static final Registry<Block> BLOCK = make(Registries.BLOCK);
	public static final Registry<Item> ITEM = make(Registries.ITEM);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<MenuType<?>> MENU = make(Registries.MENU);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = make(Registries.DATA_COMPONENT_TYPE);
	public static final Registry<GameRule<?>> GAME_RULE = make(Registries.GAME_RULE);
	private BuiltInRegistries() {}

	private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
		Registry<T> registry = new MappedRegistry<>(key);
		ALL.add(registry);
		return registry;
	}

	/**
	 * Minecraft offers no such lookup and reaches static registries through
	 * BuiltInRegistries.REGISTRY; this scan covers only the six registries made above and gives
	 * null for any other key.
	 */
	public static Registry<?> byKey(ResourceKey<?> key) {
		for (Registry<?> r : ALL) if (r.key().equals(key)) return r;
		return null;
	}
}
