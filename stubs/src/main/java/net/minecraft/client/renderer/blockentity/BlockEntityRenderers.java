// Stand-in for Minecraft's BlockEntityRenderers registry, written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import java.util.*;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.*;

public final class BlockEntityRenderers {
	private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> PROVIDERS = new HashMap<>();

	private BlockEntityRenderers() {
	}

	public static <T extends BlockEntity, S extends BlockEntityRenderState> void register(
			BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
		PROVIDERS.put(type, provider);
	}

	/** Builds the renderer registered for the type, as the client does when it loads its renderers; null if none. */
	@SuppressWarnings("unchecked")
	public static <T extends BlockEntity> BlockEntityRenderer<T, ?> get(BlockEntityType<T> type) {
		BlockEntityRendererProvider<T, ?> provider = (BlockEntityRendererProvider<T, ?>) PROVIDERS.get(type);
		return provider == null ? null : provider.create(new BlockEntityRendererProvider.Context(new ItemModelResolver()));
	}
}
