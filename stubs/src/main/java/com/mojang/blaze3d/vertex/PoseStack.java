// Stand-in for Minecraft's PoseStack (Blaze3D) over JOML matrices, written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void pushPose() {
		Pose top = last();
		poses.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
	}

	public void popPose() {
		if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
		poses.pop();
	}

	public Pose last() {
		return poses.peek();
	}

	public void translate(float x, float y, float z) {
		last().pose.translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		Pose top = last();
		top.pose.scale(x, y, z);
		// Signs are compared too, so scale(-2, 2, 2) divides the normal by (-2, 2, 2) here, while
		// Minecraft compares magnitudes and only flips the normal's sign, giving (-1, 1, 1).
		if (x != y || y != z) top.normal.scale(1f / x, 1f / y, 1f / z);
		else if (x < 0) top.normal.scale(-1f);
	}

	public void mulPose(Quaternionf rotation) {
		Pose top = last();
		top.pose.rotate(rotation);
		top.normal.rotate(rotation);
	}

	public static final class Pose {
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f pose() {
			return pose;
		}

		public Matrix3f normal() {
			return normal;
		}
	}
}
