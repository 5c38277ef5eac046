// Stand-in for Minecraft's CameraRenderState, written from the mod's calls.
package net.minecraft.client.renderer.state.level;

import org.joml.Quaternionf;

public class CameraRenderState {
	public Quaternionf orientation = new Quaternionf();
}
