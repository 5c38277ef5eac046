// Stand-in for Minecraft's Level: blocks, block entities and entities in memory, with the effects it was asked to show recorded.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.*;

public abstract class Level implements LevelReader {
	public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC =
			Identifier.CODEC.xmap(id -> ResourceKey.create(Registries.DIMENSION, id), ResourceKey::identifier);
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

	public record PlayedSound(SoundEvent sound, SoundSource source, Vec3 position, float volume, float pitch) {}
	public record Particle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {}
	public record LevelEvent(int type, BlockPos pos, int data) {}
	public record GameEventAt(Holder<GameEvent> event, BlockPos pos, Entity source) {}

	private final ResourceKey<Level> dimension;
	private final RegistryAccess registryAccess;
	private final boolean isClientSide;
	private final RandomSource random;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private ResourceKey<Biome> biome = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains"));
	private final Map<BlockPos, ResourceKey<Biome>> columnBiomes = new HashMap<>();
	private final List<PlayedSound> playedSounds = new ArrayList<>();
	private final List<Particle> particles = new ArrayList<>();
	private final List<LevelEvent> levelEvents = new ArrayList<>();
	private final List<GameEventAt> gameEvents = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide, long seed) {
		this.dimension = dimension;
		this.registryAccess = registryAccess;
		this.isClientSide = isClientSide;
		this.random = RandomSource.create(seed);
	}

	public ResourceKey<Level> dimension() { return dimension; }
	public RegistryAccess registryAccess() { return registryAccess; }
	public boolean isClientSide() { return isClientSide; }
	public RandomSource getRandom() { return random; }

	// Blocks and block entities

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos);
		// A position with no stored state reads as air at any coordinates, with no world height
		// limits or unloaded chunks as in the game.
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	/** Sets the state; a new block gets its own block entity, a changed state keeps the existing one. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		pos = pos.immutable();
		BlockState old = getBlockState(pos);
		if (old == state) return false;
		if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
		boolean blockChanged = old.getBlock() != state.getBlock();
		if (blockChanged && this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
		BlockEntity existing = blockEntities.get(pos);
		if (blockChanged) {
			if (existing != null) removeBlockEntity(pos);
			if (state.getBlock() instanceof EntityBlock entityBlock) {
				BlockEntity created = entityBlock.newBlockEntity(pos, state);
				if (created != null) setBlockEntity(created);
			}
		} else if (existing != null) {
			existing.setBlockState(state);
		}
		return true;
	}

	/**
	 * The moved flag is ignored and the position always becomes air. The game puts back the
	 * fluid's own block, so a waterlogged block leaves water behind.
	 */
	public boolean removeBlock(BlockPos pos, boolean moved) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
		levelEvent(2001, pos, Block.getId(state));
		// Again always air here, where the game leaves the block of any fluid that was at the
		// position.
		boolean removed = setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		if (removed) gameEvent(breaker, GameEvent.BLOCK_DESTROY, pos);
		return removed;
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	public void setBlockEntity(BlockEntity blockEntity) {
		BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
		if (old != null && old != blockEntity) old.setRemoved();
		blockEntity.setLevel(this);
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity old = blockEntities.remove(pos);
		if (old != null) old.setRemoved();
	}

	/** Runs each block entity's ticker, as its block hands it out for this side. */
	public void tickBlockEntities() {
		for (BlockEntity be : List.copyOf(blockEntities.values())) {
			BlockState state = getBlockState(be.getBlockPos());
			if (!be.isRemoved() && state.getBlock() instanceof EntityBlock block) tickBlockEntity(block, state, be);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T be) {
		BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) be.getType());
		if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
	}

	// Biomes

	public Holder<Biome> getBiome(BlockPos pos) {
		// Biomes are kept per x-z column with y dropped, and are plains when unset. The game
		// stores a biome for each 4x4x4 cell.
		ResourceKey<Biome> key = columnBiomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()), biome);
		return registryAccess.lookupOrThrow(Registries.BIOME).getOrThrow(key);
	}

	public void setBiome(ResourceKey<Biome> key) { biome = key; columnBiomes.clear(); }

	public void setBiome(BlockPos column, ResourceKey<Biome> key) { columnBiomes.put(new BlockPos(column.getX(), 0, column.getZ()), key); }

	// Entities

	public boolean addFreshEntity(Entity entity) {
		// Always returns true, even for an entity already present. The game's server level refuses
		// a second entity with the same UUID and returns false.
		if (!entities.contains(entity)) entities.add(entity);
		return true;
	}

	public List<Entity> getEntities() { return Collections.unmodifiableList(entities); }

	public List<? extends Player> players() {
		return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities) {
			if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) found.add(type.cast(e));
		}
		return found;
	}

	/** Every live entity takes one tick; removed ones leave the level. */
	public void tickEntities() {
		for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
		entities.removeIf(Entity::isRemoved);
	}

	// Effects, recorded

	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// The except entity is ignored and every call is recorded.
		playedSounds.add(new PlayedSound(sound, source, new Vec3(x, y, z), volume, pitch));
	}

	public void addParticle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
		// Recorded on either side, while the game's server level draws nothing for this call.
		particles.add(new Particle(type, x, y, z, xd, yd, zd));
	}

	public void levelEvent(int type, BlockPos pos, int data) { levelEvents.add(new LevelEvent(type, pos.immutable(), data)); }

	public void gameEvent(Entity source, Holder<GameEvent> event, BlockPos pos) { gameEvents.add(new GameEventAt(event, pos.immutable(), source)); }

	public List<PlayedSound> playedSounds() { return playedSounds; }
	public List<Particle> particles() { return particles; }
	public List<LevelEvent> levelEvents() { return levelEvents; }
	public List<GameEventAt> gameEvents() { return gameEvents; }
}
