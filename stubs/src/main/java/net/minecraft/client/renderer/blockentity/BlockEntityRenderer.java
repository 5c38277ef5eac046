// Stand-in for Minecraft's BlockEntityRenderer, written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
	S createRenderState();

	default void extractRenderState(T blockEntity, S state, float partialTick, Vec3 cameraPos,
									ModelFeatureRenderer.CrumblingOverlay breakProgress) {
		state.blockPos = blockEntity.getBlockPos();
		state.blockState = blockEntity.getBlockState();
		Level level = blockEntity.getLevel();
		// Packed light: block light in bits 4-7, sky light in bits 20-23 (this stand-in has no sky shading).
		int block = level != null ? level.getLightEmission(state.blockPos) : 15;
		state.lightCoords = block << 4 | 15 << 20;
		state.breakProgress = breakProgress;
	}

	void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);
}
