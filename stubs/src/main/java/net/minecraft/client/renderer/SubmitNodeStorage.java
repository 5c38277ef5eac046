// Stand-in for Minecraft's SubmitNodeStorage: records what renderers submit, written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.*;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeStorage implements SubmitNodeCollector {
	private final List<CustomGeometry> customGeometry = new ArrayList<>();
	private final List<ItemSubmit> items = new ArrayList<>();

	@Override
	public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
		List<Vertex> vertices = new ArrayList<>();
		// Runs the renderer at once and keeps only the vertices it emits, with positions already
		// transformed; the game's storage keeps the renderer and calls it when the frame is drawn.
		renderer.render(poseStack.last(), new Builder(vertices));
		customGeometry.add(new CustomGeometry(renderType, new Matrix4f(poseStack.last().pose()), List.copyOf(vertices)));
	}

	@Override
	public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext displayContext, int light,
						   int overlay, int outlineColor) {
		items.add(new ItemSubmit(stack, displayContext, new Matrix4f(poseStack.last().pose()), light, overlay, outlineColor));
	}

	public List<CustomGeometry> customGeometry() {
		return customGeometry;
	}

	public List<ItemSubmit> items() {
		return items;
	}

	public record CustomGeometry(RenderType renderType, Matrix4f pose, List<Vertex> vertices) {
	}

	public record ItemSubmit(ItemStack stack, ItemDisplayContext displayContext, Matrix4f pose, int light, int overlay,
							 int outlineColor) {
	}

	/** One emitted vertex; position and normal already transformed by the pose. */
	public static final class Vertex {
		public final Vector3f position;
		public final Vector3f normal = new Vector3f();
		public float r = 1, g = 1, b = 1, a = 1, u, v;
		public int overlay, light;

		Vertex(Vector3f position) {
			this.position = position;
		}
	}

	private record Builder(List<Vertex> out) implements VertexConsumer {
		private Vertex current() {
			if (out.isEmpty()) throw new IllegalStateException("No vertex started");
			return out.getLast();
		}

		@Override
		public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
			out.add(new Vertex(pose.pose().transformPosition(x, y, z, new Vector3f())));
			return this;
		}

		@Override
		public VertexConsumer setColor(float r, float g, float b, float a) {
			Vertex v = current();
			v.r = r;
			v.g = g;
			v.b = b;
			v.a = a;
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			current().u = u;
			current().v = v;
			return this;
		}

		@Override
		public VertexConsumer setOverlay(int overlay) {
			current().overlay = overlay;
			return this;
		}

		@Override
		public VertexConsumer setLight(int light) {
			current().light = light;
			return this;
		}

		@Override
		public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
			pose.normal().transform(x, y, z, current().normal).normalize();
			return this;
		}
	}
}
