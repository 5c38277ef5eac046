// Stand-in for Minecraft's VertexConsumer (Blaze3D), written from the mod's calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

	VertexConsumer setColor(float r, float g, float b, float a);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setOverlay(int overlay);

	VertexConsumer setLight(int light);

	VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);
}
