// Stand-in for Fabric API's ServerTickEvents, written from the mod's calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

/**
 * Only the end-of-level tick exists here; Fabric API's class has start-tick events too.
 */
public final class ServerTickEvents {
	public static final Event<EndLevelTick> END_LEVEL_TICK = new Event<>(listeners -> level -> {
		for (EndLevelTick listener : listeners) listener.onEndTick(level);
	});

	private ServerTickEvents() {}

	@FunctionalInterface
	public interface EndLevelTick {
		void onEndTick(ServerLevel level);
	}
}
