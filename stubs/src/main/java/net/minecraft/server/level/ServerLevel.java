// Stand-in for Minecraft's ServerLevel, written from the mod's calls.
package net.minecraft.server.level;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * A level that takes its game rules from the server and whose tick runs only entities, block
 * entities and the end event, unlike the game's, which also advances time and weather.
 */
public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess, long seed) {
		super(dimension, registryAccess, false, seed);
		this.server = server;
	}

	public GameRules getGameRules() { return server.getGameRules(); }

	@Override
	public List<ServerPlayer> players() {
		return getEntities().stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
	}

	public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

	/** One level tick: entities, then block entity tickers, then Fabric's end-of-tick listeners. */
	public void tick() {
		tickEntities();
		tickBlockEntities();
		ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
	}
}
