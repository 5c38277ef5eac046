// Stand-in for Minecraft's MapColor, written from the mod's calls.
package net.minecraft.world.level.material;

public final class MapColor {
	public static final MapColor NONE = new MapColor(0, 0);
	public static final MapColor DIRT = new MapColor(10, 0x976D4D);
	public static final MapColor STONE = new MapColor(11, 0x707070);
	public static final MapColor WOOD = new MapColor(13, 0x8F7748);
	public static final MapColor PLANT = new MapColor(7, 0x007C00);

	public final int id, col;

	/**
	 * Unlike the game's, this constructor does no id range check and keeps no table by id.
	 */
	private MapColor(int id, int col) { this.id = id; this.col = col; }
}
