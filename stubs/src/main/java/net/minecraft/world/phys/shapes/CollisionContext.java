// Stand-in for Minecraft's CollisionContext, written from the mod's calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {}
