// Stand-in for Minecraft's Blocks: the few vanilla blocks the mod's jobs act on.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
	public static final Block AIR = register("air", Block::new, Properties.of().air());
	public static final Block STONE = register("stone", Block::new, Properties.of().mapColor(MapColor.STONE).strength(1.5F));
	public static final Block DIRT = register("dirt", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRASS));
	public static final Block FARMLAND = register("farmland", Block::new, Properties.of().mapColor(MapColor.DIRT).strength(0.6F));
	public static final Block WHEAT = register("wheat", CropBlock::new, Properties.of().mapColor(MapColor.PLANT).noOcclusion().sound(SoundType.GRASS));
	/**
	 * A plain block with only an age property here, not the game's nether wart block, so it
	 * neither grows nor checks what it stands on.
	 */
	public static final Block NETHER_WART = register("nether_wart", p -> new Block(p) {
		@Override
		protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.AGE_3); }
	}, Properties.of().mapColor(MapColor.PLANT).noOcclusion());
	/**
	 * Logs here are plain blocks with no axis property, unlike the game's rotated-pillar logs, so
	 * a state cannot record their orientation.
	 */
	public static final Block OAK_LOG = register("oak_log", Block::new, Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD));
	public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", Block::new, Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD));
	public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new, Properties.of().mapColor(MapColor.PLANT).strength(0.2F).noOcclusion().sound(SoundType.GRASS));
	public static final Block OAK_SAPLING = register("oak_sapling", SaplingBlock::new, Properties.of().mapColor(MapColor.PLANT).noOcclusion().sound(SoundType.GRASS));
	public static final Block CRIMSON_STEM = register("crimson_stem", Block::new, Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD));
	public static final Block CRIMSON_NYLIUM = register("crimson_nylium", Block::new, Properties.of().mapColor(MapColor.STONE).strength(0.4F));
	/** A fungus lives on nylium, or where a sapling would. */
	public static final Block CRIMSON_FUNGUS = register("crimson_fungus", p -> new Block(p) {
		@Override
		protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
			BlockState below = level.getBlockState(pos.below());
			// The game's fungus also accepts warped nylium, mycelium and soul soil and can grow
			// when bone-mealed. Here only crimson nylium and the sapling soils count, and it never
			// grows.
			return below.is(CRIMSON_NYLIUM) || below.is(BlockTags.DIRT) || below.is(FARMLAND);
		}
	}, Properties.of().mapColor(MapColor.PLANT).noOcclusion());
	public static final Block NETHER_WART_BLOCK = register("nether_wart_block", Block::new, Properties.of().mapColor(MapColor.PLANT).strength(1.0F));
	public static final Block WARPED_WART_BLOCK = register("warped_wart_block", Block::new, Properties.of().mapColor(MapColor.PLANT).strength(1.0F));
	public static final Block SHROOMLIGHT = register("shroomlight", Block::new, Properties.of().mapColor(MapColor.PLANT).strength(1.0F).lightLevel(state -> 15));
	public static final Block ENCHANTING_TABLE = register("enchanting_table", EnchantingTableBlock::new,
			Properties.of().mapColor(MapColor.STONE).strength(5.0F).lightLevel(state -> 7));

	private Blocks() {}

	private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
	}
}
