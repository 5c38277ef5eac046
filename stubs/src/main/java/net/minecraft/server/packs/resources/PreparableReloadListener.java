// Stand-in for Minecraft's PreparableReloadListener (Minecraft), written from the mod's calls.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
	/** Loads this listener's data from the manager and applies it; returns how many entries were loaded. */
	int reload(ResourceManager manager, ProfilerFiller profiler);
}
