// Stand-in for Minecraft's ItemModelResolver, written from the mod's calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
	public void updateForTopItem(ItemStackRenderState output, ItemStack stack, ItemDisplayContext context,
								 Level level, LivingEntity owner, int seed) {
		output.clear();
		// Records the stack only; no model is resolved.
		if (!stack.isEmpty()) {
			output.stack = stack.copy();
			output.displayContext = context;
			output.seed = seed;
		}
	}
}
