/*
 * Holds a snapshot of the modules attached to the six faces of a core block, keyed by the core
 * face each sits on. around builds the snapshot by scanning the neighbours, and findCore does the
 * reverse lookup from a module. Experience queries and transfers treat every attached
 * ExperienceStorage module as one pooled tank, visiting the tanks in face order. The map is not
 * changed after construction and is exposed only through read-only views.
 */
package net.cyvelor.enchanttransfer.modules;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.cyvelor.enchanttransfer.blocks.transfertable.TransferTableBlockEntity;
import net.cyvelor.enchanttransfer.energy.ExperienceStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class ModuleNetwork {
    /**
     * Shared instance returned when there is no level, so callers get an empty network instead of
     * null.
     */
    private static final ModuleNetwork EMPTY = new ModuleNetwork(new EnumMap<>(Direction.class));

    private final Map<Direction, TransferTableModule> modulesByFace;

    private ModuleNetwork(Map<Direction, TransferTableModule> modulesByFace) {
        this.modulesByFace = modulesByFace;
    }

    /**
     * Checks each of the six faces and skips positions that are not loaded or whose block entity
     * has been removed, so only live modules end up in the map.
     */
    public static ModuleNetwork around(@Nullable Level level, BlockPos corePos) {
        if (level == null) {
            return EMPTY;
        }
        Map<Direction, TransferTableModule> modules = new EnumMap<>(Direction.class);
        for (Direction face : Direction.values()) {
            BlockPos pos = corePos.relative(face);
            if (level.isLoaded(pos)) {
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof TransferTableModule module && !be.isRemoved()) {
                    modules.put(face, module);
                }
            }
        }
        return new ModuleNetwork(modules);
    }

    /**
     * Returns the first adjacent core in Direction.values() order, so a module touching two cores
     * reports only the earlier face's core.
     */
    public static Optional<BlockPos> findCore(@Nullable Level level, BlockPos modulePos) {
        if (level == null) {
            return Optional.empty();
        }
        for (Direction face : Direction.values()) {
            BlockPos pos = modulePos.relative(face);
            if (level.isLoaded(pos) && level.getBlockEntity(pos) instanceof TransferTableBlockEntity) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    @Nullable
    public TransferTableModule get(Direction coreFace) {
        return modulesByFace.get(coreFace);
    }

    public boolean hasModuleOn(Direction coreFace) {
        return modulesByFace.containsKey(coreFace);
    }

    public Map<Direction, TransferTableModule> getAll() {
        return Collections.unmodifiableMap(modulesByFace);
    }

    public Collection<TransferTableModule> getModules() {
        return Collections.unmodifiableCollection(modulesByFace.values());
    }

    public int connectedCount() {
        return modulesByFace.size();
    }

    public boolean isEmpty() {
        return modulesByFace.isEmpty();
    }

    /**
     * Result order follows the EnumMap's Direction ordinal order (DOWN, UP, NORTH, SOUTH, WEST,
     * EAST), which sets the order in which tanks are filled and drained.
     */
    public <T> List<T> storages(Class<T> type) {
        return modulesByFace.values().stream()
                .filter(type::isInstance)
                .map(type::cast)
                .toList();
    }

    public int getTotalStoredXp() {
        return tanks().mapToInt(ExperienceStorage::getStored).sum();
    }

    public int getTotalCapacityXp() {
        return tanks().mapToInt(ExperienceStorage::getCapacity).sum();
    }

    /**
     * Fills tanks in face order and returns the amount accepted, passing simulate through to each
     * tank. For example, 100 points with tanks taking 60 then 40 leaves remaining at 0 and returns
     * 100. A zero or negative request stops before any tank and returns 0.
     */
    public int insertXp(int points, boolean simulate) {
        int remaining = points;
        for (ExperienceStorage tank : storages(ExperienceStorage.class)) {
            if (remaining <= 0) {
                break;
            }
            remaining -= tank.insert(remaining, simulate);
        }
        return points - remaining;
    }

    /**
     * Mirrors insertXp but drains tanks in the same face order, so lower-ordinal faces empty
     * first, and returns the amount actually removed.
     */
    public int extractXp(int points, boolean simulate) {
        int remaining = points;
        for (ExperienceStorage tank : storages(ExperienceStorage.class)) {
            if (remaining <= 0) {
                break;
            }
            remaining -= tank.extract(remaining, simulate);
        }
        return points - remaining;
    }

    private Stream<ExperienceStorage> tanks() {
        return storages(ExperienceStorage.class).stream();
    }
}
