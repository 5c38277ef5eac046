// Stand-in for Minecraft's RenderTypes, written from the mod's calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
	private RenderTypes() {
	}

	public static RenderType entityTranslucentEmissive(Identifier texture) {
		return new RenderType("entity_translucent_emissive", texture);
	}
}
