// Stand-in for Fabric Loader's ModInitializer, written from the mod's calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
