// Stand-in for Minecraft's RenderPipeline (Blaze3D), written from the mod's calls.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location) {
}
