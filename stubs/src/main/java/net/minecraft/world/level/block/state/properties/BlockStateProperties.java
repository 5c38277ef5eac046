// Stand-in for Minecraft's BlockStateProperties, written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

/**
 * Only five of the game's many properties are defined here.
 */
public final class BlockStateProperties {
	public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class,
			List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));
	public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
	public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
	public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 1);
	public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");

	private BlockStateProperties() {}
}
