// Stand-in for Minecraft's ItemTags (contents come from data JSON), written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
	public static final TagKey<Item> HOES = create("hoes");
	public static final TagKey<Item> AXES = create("axes");
	private ItemTags() {}
	private static TagKey<Item> create(String path) { return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)); }
}
