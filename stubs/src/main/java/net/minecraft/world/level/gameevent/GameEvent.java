// Stand-in for Minecraft's GameEvent, written from the mod's calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.*;
import net.minecraft.resources.*;

public record GameEvent(int notificationRadius) {
	private static final ResourceKey<Registry<GameEvent>> REGISTRY_KEY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("game_event"));
	/**
	 * A private registry, not vanilla's built-in game event registry, holds these events.
	 */
	private static final MappedRegistry<GameEvent> REGISTRY = new MappedRegistry<>(REGISTRY_KEY);
	public static final Holder.Reference<GameEvent> BLOCK_CHANGE = register("block_change");
	public static final Holder.Reference<GameEvent> BLOCK_DESTROY = register("block_destroy");

	private static Holder.Reference<GameEvent> register(String name) {
		return REGISTRY.register(ResourceKey.create(REGISTRY_KEY, Identifier.withDefaultNamespace(name)), new GameEvent(16));
	}
}
