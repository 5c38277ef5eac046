/*
 * Stores up to three card decks for one placed deck lectern. The same slots are exposed three
 * ways: as a DeckLibrary for table rolls, as a Container for menus and helpers, and as a
 * MenuProvider that opens DeckLecternScreenHandler over this entity. Every write path ends in
 * setChanged. setChanged recomputes each slot's lamp property from its deck and writes the block
 * state back only when it differs. Menu clicks, direct setItem calls and clearing therefore all
 * keep the block's lamps and on/off state in step with the decks.
 */
package net.cyvelor.enchanttransfer.blocks.decklectern;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.cyvelor.enchanttransfer.library.DeckLibrary;
import net.cyvelor.enchanttransfer.screens.decklectern.DeckLecternScreenHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The deck lectern's three deck slots. Every change to a slot updates the slots' lamps in the block state and
 * switches the lectern off once no deck with cards is left.
 */
public class DeckLecternBlockEntity extends BlockEntity implements DeckLibrary, Container, MenuProvider {
    /**
     * Fixes the size of the item list, the lamp loop in setChanged and the container size.
     * DeckLecternBlock.SLOTS is indexed with it, so it needs at least this many lamp properties.
     */
    public static final int SLOT_COUNT = 3;

    /**
     * Vacant slots hold ItemStack.EMPTY, never null, so every slot can be read without a check.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    public DeckLecternBlockEntity(BlockPos pos, BlockState state) {
        super(EnchantTransferMod.DECK_LECTERN_BLOCK_ENTITY, pos, state);
    }

    /**
     * Returns the live list itself. Writes made through it bypass setChanged, so they leave the
     * lamps and the ACTIVE state stale.
     */
    public NonNullList<ItemStack> getItems() {
        return this.items;
    }

    // -- DeckLibrary --

    @Override
    public int getSlotCount() {
        return SLOT_COUNT;
    }

    @Override
    public ItemStack getStack(int slot) {
        // The DeckLibrary accessors forward to the Container ones. A library write through
        // setStack therefore also refreshes the lamps.
        return getItem(slot);
    }

    @Override
    public void setStack(int slot, ItemStack stack) {
        setItem(slot, stack);
    }

    /** Table rolls draw on the decks only while the lectern is switched on. */
    @Override
    public boolean isActive() {
        // Reads the block state rather than a field, so the value follows whatever last wrote
        // ACTIVE to the world.
        return getBlockState().getValue(DeckLecternBlock.ACTIVE);
    }

    // -- Container --

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean isEmpty() {
        // True only when all three slots are empty; one deck in any slot makes it false.
        return this.items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = ContainerHelper.removeItem(this.items, slot, amount);
        // Taking from an already empty slot returns EMPTY and skips setChanged, so the block state
        // is left untouched.
        if (!taken.isEmpty()) {
            setChanged();
        }
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack taken = ContainerHelper.takeItem(this.items, slot);
        // Runs setChanged even when the slot was empty, so the lamps are recomputed every time.
        setChanged();
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        setChanged();
    }

    /** One deck per slot. */
    @Override
    public int getMaxStackSize() {
        // Caps every slot at one item, matching DeckSlot's own limit in the menu.
        return 1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only the item type is checked; the slot index plays no part, so a deck is accepted in
        // any of the three slots.
        return stack.getItem() instanceof CardDeckItem;
    }

    @Override
    public boolean stillValid(Player player) {
        // True only while the level still holds this very object at its position. It turns false
        // once the block is broken or replaced, and it is false before the entity has a level,
        // which closes any open menu.
        return this.level != null && this.level.getBlockEntity(getBlockPos()) == this;
    }

    @Override
    public void clearContent() {
        // Goes through setItem, so each cleared slot runs setChanged and the lectern ends with
        // every lamp off and switched off.
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            setItem(slot, ItemStack.EMPTY);
        }
    }

    /**
     * Sets each slot's lamp from its deck and writes the state back, switched off when no cards are left. Clicks that
     * change a deck in its slot reach this through the slot's setChanged.
     */
    @Override
    public void setChanged() {
        super.setChanged();
        // Before the entity is attached to a level, for example while loading, there is no block
        // to update, so only the dirty mark is set.
        if (this.level == null) {
            return;
        }
        BlockState state = getBlockState();
        // All lamps are set on a local copy of the state first, so at most one setBlock follows.
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            state = state.setValue(DeckLecternBlock.SLOTS.get(slot), LampState.of(this.items.get(slot)));
        }
        // Applied after the lamps are set, so the off check sees the slots' new contents. Taking
        // the last card-holding deck out therefore turns the lectern off in the same write.
        state = DeckLecternBlock.switchOffIfEmpty(state);
        // Block states are shared instances and setValue returns the same one when nothing
        // changes. This reference test therefore skips setBlock, and its neighbour and client
        // updates, whenever no lamp or ACTIVE value moved.
        if (state != getBlockState()) {
            this.level.setBlock(getBlockPos(), state, Block.UPDATE_ALL);
        }
    }

    // -- saving --

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes the three slots through the vanilla container format.
        ContainerHelper.saveAllItems(output, this.items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Reads into the existing three-element list, so the slot count stays fixed whatever the
        // saved data holds.
        ContainerHelper.loadAllItems(input, this.items);
    }

    // -- MenuProvider --

    @Override
    public Component getDisplayName() {
        // The menu title is the block's own name.
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // The server-side menu wraps this entity directly, so clicks in its deck slots write
        // through setItem and setChanged.
        return new DeckLecternScreenHandler(syncId, inventory, this);
    }
}
