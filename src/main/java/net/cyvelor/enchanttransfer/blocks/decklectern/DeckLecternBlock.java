/*
 * Defines a lectern block whose state stores a facing, an on/off flag and three lamp properties
 * describing its deck slots. The derived checks hasCards and isLit read those lamp properties, and
 * both the light level and the client rune ticker depend on isLit. On the server, using the block
 * either toggles ACTIVE (while sneaking) or opens the menu supplied through the block state. The
 * client ticker only spawns particles. Removing the block spills the block entity's inventory when
 * that entity is a Container.
 */
package net.cyvelor.enchanttransfer.blocks.decklectern;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A lectern holding up to three card decks. Using it opens its menu; sneaking
 * while using it toggles it on or off. While on and holding a deck with stored
 * enchantments it glows and sends enchanting runes to nearby enchanting tables.
 */
public class DeckLecternBlock extends BaseEntityBlock {

    /**
     * Codec built from the registry-key constructor and returned by codec().
     */
    public static final MapCodec<DeckLecternBlock> CODEC = simpleCodec(DeckLecternBlock::new);

    /** One in this many client ticks spawns runes while lit. */
    private static final int RUNE_CHANCE = 30;

    /**
     * Set at placement from the placer's horizontal direction; the default state uses NORTH.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Switched on by the player. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /** Display state of each deck slot. */
    public static final EnumProperty<LampState> SLOT_0 = EnumProperty.create("slot_0", LampState.class);
    public static final EnumProperty<LampState> SLOT_1 = EnumProperty.create("slot_1", LampState.class);
    public static final EnumProperty<LampState> SLOT_2 = EnumProperty.create("slot_2", LampState.class);
    /**
     * Index i holds slot i's property, and hasCards scans this list, so a new slot property must
     * also be added here, to the state definition and to the default state.
     */
    public static final List<EnumProperty<LampState>> SLOTS = List.of(SLOT_0, SLOT_1, SLOT_2);

    /**
     * A single outline for every state, regardless of FACING: a full-width base 5 pixels tall, two
     * narrower tiers, then a 4x4 post reaching the top of the block.
     */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0, 0, 0, 16, 5, 16),
            Block.box(1, 5, 1, 15, 12, 15),
            Block.box(3, 12, 3, 13, 14.7, 13),
            Block.box(6, 14.7, 6, 10, 16, 10));

    /**
     * Light level 5 comes from isLit, so light is emitted only while ACTIVE is true and some slot
     * is FULL; noOcclusion keeps neighbouring faces rendered around the partial shape.
     */
    public DeckLecternBlock(ResourceKey<Block> registryKey) {
        this(Properties.of()
                .setId(registryKey)
                .mapColor(MapColor.WOOD)
                .sound(SoundType.WOOD)
                .strength(2.5f)
                .lightLevel(state -> isLit(state) ? 5 : 0)
                .noOcclusion());
    }

    private DeckLecternBlock(Properties settings) {
        super(settings);
        // The default state is off with every slot NONE, which is what a freshly placed, empty
        // lectern should show.
        registerDefaultState(this.getStateDefinition().any()
                .setValue(FACING, Direction.NORTH)
                .setValue(ACTIVE, false)
                .setValue(SLOT_0, LampState.NONE)
                .setValue(SLOT_1, LampState.NONE)
                .setValue(SLOT_2, LampState.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Every property set in the constructor must be listed here, because setValue throws for a
        // property the state definition does not contain.
        builder.add(FACING, ACTIVE, SLOT_0, SLOT_1, SLOT_2);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** True when any slot holds a deck with stored enchantments. */
    public static boolean hasCards(BlockState state) {
        // EMPTY and NONE both count as no cards, so a lectern holding only blank decks reports
        // false.
        return SLOTS.stream().anyMatch(slot -> state.getValue(slot) == LampState.FULL);
    }

    /** Glows only while switched on and holding a deck with stored enchantments. */
    public static boolean isLit(BlockState state) {
        return state.getValue(ACTIVE) && hasCards(state);
    }

    /**
     * Returns the state switched off when no slot holds stored enchantments,
     * otherwise the state unchanged.
     */
    public static BlockState switchOffIfEmpty(BlockState state) {
        // Only ACTIVE is cleared and the slot properties are left as they are; a state that is
        // already off comes back unchanged.
        return hasCards(state) ? state : state.setValue(ACTIVE, false);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Returning null cancels placement when the block above can't be replaced, so the lectern
        // fits only where something replaceable sits above it.
        if (!ctx.getLevel().getBlockState(ctx.getClickedPos().above()).canBeReplaced()) {
            return null;
        }
        // Facing is the placer's own horizontal direction, not its opposite.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level,
                                  BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DeckLecternBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client reports the use as handled without acting; all state changes and menu opening
        // happen on the server.
        if (!(level instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }
        if (player.isShiftKeyDown()) {
            boolean active = !state.getValue(ACTIVE);
            // Cannot be switched on without a deck holding stored enchantments.
            if (active && !hasCards(state)) {
                // A low-pitched hit sound signals the refusal, and the block state is left
                // unchanged.
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.BLOCKS, 0.6f, 0.5f);
                return InteractionResult.CONSUME;
            }
            // UPDATE_ALL sends the new state to clients, where isLit drives both the light level
            // and the rune ticker.
            level.setBlock(pos, state.setValue(ACTIVE, active), Block.UPDATE_ALL);
            // Switching on plays the chime at pitch 1.2; switching off plays the hit sound at
            // pitch 0.8.
            level.playSound(null, pos,
                    active ? SoundEvents.AMETHYST_BLOCK_CHIME : SoundEvents.AMETHYST_BLOCK_HIT,
                    SoundSource.BLOCKS, 1.0f, active ? 1.2f : 0.8f);
            return InteractionResult.CONSUME;
        }
        // If the state provides no menu, nothing opens, but the use is still consumed.
        MenuProvider factory = state.getMenuProvider(server, pos);
        if (factory != null) {
            player.openMenu(factory);
        }
        return InteractionResult.CONSUME;
    }

    // Client-side ambience

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The server gets no ticker at all, since ticking here only produces particles.
        if (!level.isClientSide()) {
            return null;
        }
        // createTickerHelper yields a ticker only when type matches the lectern's registered block
        // entity type, and null for any other type.
        return createTickerHelper(type, EnchantTransferMod.DECK_LECTERN_BLOCK_ENTITY,
                (lvl, pos, st, be) -> spawnRunes(lvl, pos, st, lvl.getRandom()));
    }

    /**
     * While lit, occasionally sends enchanting runes toward every enchanting
     * table in bookshelf range whose path is not blocked, as bookshelves do.
     */
    private static void spawnRunes(Level level, BlockPos pos, BlockState state, RandomSource random) {
        // The lit check comes first, so an unlit lectern skips the random draw; while lit, on
        // average one tick in 30 passes.
        if (!isLit(state) || random.nextInt(RUNE_CHANCE) != 0) {
            return;
        }
        for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
            // Subtracting the offset gives the table that would see this spot as a shelf position.
            // For example, offset (2,0,1) from a lectern at (10,64,10) points at a table at
            // (8,64,9).
            BlockPos table = pos.subtract(offset);
            if (!level.getBlockState(table).is(Blocks.ENCHANTING_TABLE)) {
                continue;
            }
            // Integer division halves each component toward zero, giving the block between table
            // and lectern: with offset (2,0,1) that is table + (1,0,0). That block must carry the
            // power-transmitter tag or the table is skipped.
            BlockPos between = table.offset(offset.getX() / 2, offset.getY() / 2, offset.getZ() / 2);
            if (!level.getBlockState(between).is(BlockTags.ENCHANTMENT_POWER_TRANSMITTER)) {
                continue;
            }
            // Particles start two blocks above the table's centre. Their velocity is the offset
            // back toward the lectern, jittered by up to ±0.5 on X and Z and lowered by 1 to 2 on
            // Y.
            level.addParticle(ParticleTypes.ENCHANT,
                    table.getX() + 0.5, table.getY() + 2.0, table.getZ() + 0.5,
                    offset.getX() + random.nextFloat() - 0.5,
                    offset.getY() - random.nextFloat() - 1.0,
                    offset.getZ() + random.nextFloat() - 0.5);
        }
    }

    /** Drops the stored contents when the block is removed. */
    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        // When the removal is a move, the contents stay in the block entity; otherwise any
        // Container block entity at pos drops its items.
        if (state.is(this) && !moved && level.getBlockEntity(pos) instanceof Container container) {
            Containers.dropContents(level, pos, container);
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }
}
