// Stand-in for Minecraft's ItemStackRenderState, written from the mod's calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.*;

public class ItemStackRenderState {
	ItemStack stack = ItemStack.EMPTY;
	ItemDisplayContext displayContext = ItemDisplayContext.NONE;
	int seed;

	public void clear() {
		stack = ItemStack.EMPTY;
		displayContext = ItemDisplayContext.NONE;
		seed = 0;
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	public ItemStack stack() {
		return stack;
	}

	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
		// Submits the stack itself, not the game's resolved model layers.
		if (!isEmpty()) collector.submitItem(poseStack, stack, displayContext, light, overlay, outlineColor);
	}
}
