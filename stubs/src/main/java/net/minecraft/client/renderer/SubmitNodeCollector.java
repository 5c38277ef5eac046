// Stand-in for Minecraft's SubmitNodeCollector, written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.*;

/**
 * Declares only two of the game collector's many submit methods.
 */
public interface SubmitNodeCollector {
	void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

	void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int light, int overlay,
					int outlineColor);

	@FunctionalInterface
	interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer consumer);
	}
}
