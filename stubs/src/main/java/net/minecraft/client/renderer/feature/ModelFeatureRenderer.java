// Stand-in for Minecraft's ModelFeatureRenderer, written from the mod's calls.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
	public record CrumblingOverlay(int progress) {
	}
}
