// Stand-in for Minecraft's BlockEntity, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import com.google.gson.JsonObject;
import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;

public class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos worldPosition;
	private BlockState blockState;
	protected Level level;
	protected boolean remove;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

	public BlockEntityType<?> getType() { return type; }
	public Level getLevel() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public BlockPos getBlockPos() { return worldPosition; }
	public BlockState getBlockState() { return blockState; }
	public void setBlockState(BlockState state) { blockState = state; }
	public boolean isRemoved() { return remove; }
	public void setRemoved() { remove = true; }

	/** The real game marks the chunk for saving here; the stand-in keeps everything in memory. */
	public void setChanged() {}

	protected void saveAdditional(ValueOutput output) {}

	protected void loadAdditional(ValueInput input) {}

	/**
	 * Writes to a Gson JsonObject instead of vanilla's NBT compound tag.
	 */
	public JsonObject saveWithoutMetadata(HolderLookup.Provider registries) {
		JsonObject json = new JsonObject();
		saveAdditional(new ValueOutput(json, registries));
		return json;
	}

	public void loadWithComponents(JsonObject json, HolderLookup.Provider registries) {
		// Only loadAdditional runs; vanilla also reads the saved data components.
		loadAdditional(new ValueInput(json, registries));
	}
}
