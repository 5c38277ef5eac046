// Stand-in for Minecraft's SoundEvents (the sounds the mod and the host flows play), written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
	public static final SoundEvent AMETHYST_BLOCK_HIT = of("block.amethyst_block.hit");
	public static final SoundEvent BOOK_PAGE_TURN = of("item.book.page_turn");
	public static final SoundEvent BUNDLE_INSERT = of("item.bundle.insert");
	public static final SoundEvent BUNDLE_INSERT_FAIL = of("item.bundle.insert_fail");
	public static final SoundEvent BUNDLE_REMOVE_ONE = of("item.bundle.remove_one");
	public static final SoundEvent ENCHANTMENT_TABLE_USE = of("block.enchantment_table.use");
	private SoundEvents() {}
	private static SoundEvent of(String path) { return new SoundEvent(Identifier.withDefaultNamespace(path)); }
}
