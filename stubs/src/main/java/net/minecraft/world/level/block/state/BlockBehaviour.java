// Stand-in for Minecraft's BlockBehaviour (the overridable block hooks and Properties), written from the mod's calls.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) { this.properties = properties; }

	public Properties properties() { return properties; }

	protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		// Decodes to a block built from fresh empty Properties; vanilla reads the properties from
		// the data.
		return MapCodec.unit(() -> factory.apply(Properties.of()));
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

	protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {}

	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

	protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
		return new ItemStack(state.getBlock());
	}

	protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		// Vanilla BlockBehaviour returns null; only BaseEntityBlock hands out the block entity,
		// which this stub does for every block.
		return level.getBlockEntity(pos) instanceof MenuProvider provider ? provider : null;
	}

	public static class Properties {
		ResourceKey<Block> id;
		MapColor mapColor = MapColor.NONE;
		SoundType soundType = SoundType.STONE;
		float destroyTime, explosionResistance;
		ToIntFunction<BlockState> lightEmission = state -> 0;
		boolean canOcclude = true, replaceable, isAir;

		public static Properties of() { return new Properties(); }

		public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
		public ResourceKey<Block> id() { return id; }
		public Properties mapColor(MapColor color) { mapColor = color; return this; }
		public Properties sound(SoundType sound) { soundType = sound; return this; }
		public Properties strength(float strength) { destroyTime = strength; explosionResistance = strength; return this; }
		public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
		public Properties noOcclusion() { canOcclude = false; return this; }
		public Properties replaceable() { replaceable = true; return this; }
		/**
		 * Vanilla air() sets only the air flag; replaceable is a separate call there.
		 */
		public Properties air() { isAir = true; replaceable = true; return this; }
	}
}
