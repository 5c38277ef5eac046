// Stand-in for Minecraft's ProfilerFiller (profiling is not recorded), written from the mod's calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
	ProfilerFiller EMPTY = new ProfilerFiller() {};
	default void push(String name) {}
	default void pop() {}
}
