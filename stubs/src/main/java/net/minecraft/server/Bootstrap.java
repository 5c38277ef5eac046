// Stand-in for Minecraft's Bootstrap (Minecraft), written from the mod's calls: fills the built-in registries.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
	private static boolean done;

	private Bootstrap() {}

	/** Runs the static initialisers that register the vanilla content, once. */
	public static synchronized void bootStrap() {
		if (done) return;
		for (Class<?> content : new Class<?>[] {DataComponents.class, SoundEvents.class, ParticleTypes.class,
				Blocks.class, Items.class, MenuType.class}) {
			try {
				Class.forName(content.getName(), true, content.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		done = true;
	}
}
