// Stand-in for Minecraft's BlockState: one shared instance per combination of property values.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
	private final Block owner;
	private final Map<Property<?>, Comparable<?>> values;
	private final StateDefinition<Block, BlockState> definition;

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
		this.owner = owner; this.values = values; this.definition = definition;
	}

	public Block getBlock() { return owner; }
	public Holder<Block> typeHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(owner); }
	public boolean is(Block block) { return owner == block; }
	public boolean is(TagKey<Block> tag) { return typeHolder().is(tag); }
	public boolean isAir() { return owner.properties().isAir; }
	public boolean canBeReplaced() { return owner.properties().replaceable; }
	public float getDestroySpeed(net.minecraft.world.level.BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
	/**
	 * Computed again on each call here, whereas the game works out light emission once, when the
	 * state is built.
	 */
	public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }

	public Collection<Property<?>> getProperties() { return definition.getProperties(); }
	public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

	public <T extends Comparable<T>> T getValue(Property<T> p) {
		Comparable<?> v = values.get(p);
		if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + this);
		return p.getValueClass().cast(v);
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
		if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + this);
		if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + this);
		if (values.get(p).equals(value)) return this;
		Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
		m.put(p, value);
		// The game reads a neighbour table built ahead of time, while here a new map is built on
		// each call and the definition returns the matching state.
		return definition.get(m);
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) { return owner.getCloneItemStack(level, pos, this, includeData); }
	public MenuProvider getMenuProvider(Level level, BlockPos pos) { return owner.getMenuProvider(this, level, pos); }
	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
	public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moved) { owner.affectNeighborsAfterRemoval(this, level, pos, moved); }

	@Override
	public String toString() {
		String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
		if (values.isEmpty()) return "Block{" + id + "}";
		return "Block{" + id + "}" + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
				.collect(Collectors.joining(",", "[", "]"));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
