// Stand-in for Minecraft's ItemEntity, written from the mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private static final int INFINITE_PICKUP_DELAY = 32767;
	private final ItemStack item;
	private int pickupDelay;
	private Entity owner;

	public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
		super(level, 0.25F, 0.25F);
		setPos(x, y, z);
		this.item = item;
	}

	public ItemStack getItem() { return item; }
	public boolean hasPickUpDelay() { return pickupDelay > 0; }
	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
	public void setDefaultPickUpDelay() { pickupDelay = 10; }
	public Entity getOwner() { return owner; }
	public void setThrower(Entity thrower) { owner = thrower; }

	@Override
	public void tick() {
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
		// Unlike Minecraft's ItemEntity, no gravity, merging with nearby items or despawning by
		// age happens here.
		super.tick();
		if (item.isEmpty()) discard();
	}
}
