/*
 * Drives the deck lectern through the shared server and player and checks the block state after
 * each step. The tests cover placement and facing, menu clicks that insert decks and cards, the
 * lamp properties, the screen's drawn lamps and tooltip, and switching on and off by sneak-use.
 * They also cover placement rules around the block, drops and save round-trips, and the client's
 * rune particles and renderer output. The helpers set the carried stack directly and send PICKUP
 * clicks to whatever menu the player has open, so most tests first open the lectern at P.
 */
package net.cyvelor.enchanttransfer.blocks.decklectern;

import static net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlock.*;
import static net.cyvelor.enchanttransfer.blocks.decklectern.LampState.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.ModTest;
import net.cyvelor.enchanttransfer.item.DeckContents;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.ModDataComponents;
import net.cyvelor.enchanttransfer.screens.decklectern.DeckLecternScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level.Particle;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class DeckLecternTest extends ModTest {
    /**
     * Most tests build their lectern here; placementRefusedUnderABlockAndNothingGoesOnTop also
     * uses a second spot four blocks west.
     */
    private static final BlockPos P = new BlockPos(0, 64, 0);

    private InteractionResult use(ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return useOn(pos, face);
    }

    private InteractionResult sneakUse() {
        // Sneaking is never turned off again, so every later use in the same test happens while
        // sneaking.
        player.setShiftKeyDown(true);
        return use(ItemStack.EMPTY, P, Direction.UP);
    }

    /**
     * Places a lectern with default state at P, so all lamps start at NONE and it is off, then
     * opens its menu with an empty hand.
     */
    private void open() {
        level.setBlock(P, EnchantTransferMod.DECK_LECTERN_BLOCK.defaultBlockState(), 3);
        use(ItemStack.EMPTY, P, Direction.UP);
    }

    private void put(int slot, ItemStack carried) {
        // Button 0 is a left click: the carried stack is put into the slot, or the slot's stack is
        // picked up when nothing is carried.
        click(slot, carried, 0);
    }

    private void click(int slot, ItemStack carried, int button) {
        // The carried stack is set directly, so the click acts on exactly this stack without
        // taking it from the inventory.
        player.containerMenu.setCarried(carried);
        player.containerMenu.clicked(slot, button, ContainerInput.PICKUP, player);
    }

    private ItemStack full() {
        // A red deck holding one Sharpness V card, so its slot's lamp reads FULL.
        ItemStack deck = deck(DeckKind.RED);
        deck.set(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY.with(card("sharpness", 5, 1)));
        return deck;
    }

    private BlockState st() {
        return level.getBlockState(P);
    }

    private static void same(ItemStack expected, ItemStack actual) {
        // ItemStack.matches compares item, count and components. The failure message prints the
        // actual stack.
        assertTrue(ItemStack.matches(expected, actual), actual::toString);
    }

    @Test
    void placedOpenedAndToggled() {
        // Dirt under P gives the lectern something to be placed on. With yaw 90 the lectern is
        // expected to end up facing WEST.
        level.setBlock(P.below(), Blocks.DIRT.defaultBlockState(), 3);
        player.setYRot(90);
        assertEquals(InteractionResult.SUCCESS,
                use(new ItemStack(EnchantTransferMod.DECK_LECTERN_BLOCK.asItem()), P.below(), Direction.UP));
        assertEquals(Direction.WEST, st().getValue(FACING));

        use(ItemStack.EMPTY, P, Direction.UP);
        assertInstanceOf(DeckLecternScreen.class, Minecraft.getInstance().screen);
        // A loose card is refused by the deck slot, so slot 0 stays empty.
        put(0, card("sharpness", 5, 1));
        assertTrue(player.containerMenu.getSlot(0).getItem().isEmpty());
        put(0, full());
        put(1, deck(DeckKind.BLUE));
        // Slot 0 holds a deck with a card (FULL), slot 1 an empty deck (EMPTY), and slot 2 nothing
        // (NONE).
        assertEquals(List.of(FULL, EMPTY, NONE), SLOTS.stream().map(st()::getValue).toList());

        // The mouse at 275,70 falls inside the gem's fill, which spans 271 to 281 by 66 to 76, so
        // the tooltip checked below is the gem's.
        GuiGraphicsExtractor g = Minecraft.getInstance().renderScreen(275, 70);
        GuiGraphicsExtractor.Blit bg = g.blits().getFirst();
        assertEquals(List.of("enchanttransfer:textures/gui/container/deck_lectern_gui.png", 125, 37),
                List.of(bg.texture().toString(), bg.x(), bg.y()));
        // lamps under slots 0-2 (cards, empty deck, none), then the gem, off
        assertEquals(List.of(new Fill(171, 85, 183, 88, 0xFF2BDC6B), new Fill(207, 85, 219, 88, 0xFFFFF1B8),
                new Fill(243, 85, 255, 88, 0xFF4A1E10), new Fill(271, 66, 281, 76, 0xFF3F3452)), g.fills());
        // The reserve of 16 equals pointsOf for the one level-5 card, 1 << 4.
        assertEquals(List.of("Inactive: sneak-use to switch on", "Contribution when switched on:",
                "Weapon: x2 of x3", "Sharpness V: x6 of x15", "Power: +0.7 of +2", "Reserve: 16 of 192",
                "Factors of several decks combine"), g.tooltip());

        // With a card-bearing deck slotted, sneak-use switches the lectern on: it plays the chime
        // and emits light 5. A second sneak-use turns it off and the light returns to 0.
        assertEquals(InteractionResult.CONSUME, sneakUse());
        assertTrue(st().getValue(ACTIVE));
        assertEquals(SoundEvents.AMETHYST_BLOCK_CHIME, level.playedSounds().getLast().sound());
        assertEquals(5, level.getLightEmission(P));
        sneakUse();
        assertFalse(st().getValue(ACTIVE));
        assertEquals(0, level.getLightEmission(P));
    }

    @Test
    void toggleNeedsCardsAndEmptyingSwitchesOff() {
        open();
        put(1, deck(DeckKind.BLUE));
        // An empty deck alone is not enough to switch on. The use still returns CONSUME, but it
        // plays the hit sound and ACTIVE stays false.
        assertEquals(InteractionResult.CONSUME, sneakUse());
        assertEquals(SoundEvents.AMETHYST_BLOCK_HIT, level.playedSounds().getLast().sound());
        assertFalse(st().getValue(ACTIVE));
        // a card right-clicked onto the deck in its slot lights the lamp; taking it back out dims it and switches off
        click(1, card("protection", 4, 1), 1);
        assertEquals(FULL, st().getValue(SLOT_1));
        sneakUse();
        assertTrue(st().getValue(ACTIVE));
        // A right click with nothing carried pulls the card back out. Since no deck with cards is
        // left, setChanged switches the lectern off in the same update.
        click(1, ItemStack.EMPTY, 1);
        same(card("protection", 4, 1), player.containerMenu.getCarried());
        assertEquals(List.of(false, EMPTY), List.of(st().getValue(ACTIVE), st().getValue(SLOT_1)));

        put(0, full());
        sneakUse();
        assertTrue(st().getValue(ACTIVE));
        // Clicking with nothing carried picks up the full deck. Slot 0 goes to NONE, and the
        // lectern switches off because the deck in slot 1 has no cards.
        put(0, ItemStack.EMPTY);
        assertEquals(List.of(false, NONE, EMPTY), List.of(st().getValue(ACTIVE), st().getValue(SLOT_0), st().getValue(SLOT_1)));
    }

    @Test
    void placementRefusedUnderABlockAndNothingGoesOnTop() {
        // The spot q has stone directly above it, so placing a lectern there fails and q stays
        // air.
        BlockPos q = P.offset(-4, 0, 0);
        level.setBlock(q.above(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, use(new ItemStack(EnchantTransferMod.DECK_LECTERN_BLOCK.asItem()), q, Direction.UP));
        assertTrue(level.getBlockState(q).isAir());

        level.setBlock(P, EnchantTransferMod.DECK_LECTERN_BLOCK.defaultBlockState(), 3);
        level.setBlock(P.east(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.SUCCESS, use(new ItemStack(Items.DIRT), P.east(), Direction.UP));
        // Placing against the west face of P.east().above() targets P.above(), the space on top of
        // the lectern, and is refused.
        assertEquals(InteractionResult.FAIL, use(new ItemStack(Items.DIRT), P.east().above(), Direction.WEST));
        player.setShiftKeyDown(true);
        // A sneaking use on the lectern's top face tries to place the dirt rather than open the
        // menu, and it is refused too.
        assertEquals(InteractionResult.FAIL, use(new ItemStack(Items.DIRT), P, Direction.UP));
        assertTrue(level.getBlockState(P.above()).isAir());
    }

    @Test
    void breakingDropsDecksAndSaveKeepsThem() {
        open();
        put(0, full());
        put(2, deck(DeckKind.BLUE));
        DeckLecternBlockEntity be = (DeckLecternBlockEntity) level.getBlockEntity(P);
        DeckLecternBlockEntity loaded = new DeckLecternBlockEntity(P, st());
        // Round-trips the slots through save and load into a fresh entity. The empty middle slot
        // must come back empty.
        loaded.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        same(full(), loaded.getItem(0));
        assertTrue(loaded.getItem(1).isEmpty());
        same(deck(DeckKind.BLUE), loaded.getItem(2));

        // Breaking drops one stack per filled slot, in slot order, then the lectern's own item.
        // The empty slot 1 drops nothing, so there are three drops.
        player.destroyBlock(P);
        List<ItemStack> drops = level.getEntities().stream()
                .filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(3, drops.size());
        same(full(), drops.get(0));
        same(deck(DeckKind.BLUE), drops.get(1));
        assertEquals(EnchantTransferMod.DECK_LECTERN_BLOCK.asItem(), drops.get(2).getItem());
    }

    @Test
    void clientRunesAndRendererOnlyWhileLit() {
        open();
        put(0, full());
        put(2, deck(DeckKind.BLUE));
        sneakUse();
        // The enchanting table stands two blocks east of the lit lectern, on the same row.
        BlockPos table = P.offset(2, 0, 0);
        level.setBlock(table, Blocks.ENCHANTING_TABLE.defaultBlockState(), 3);

        List<Particle> runes = runes();
        assertFalse(runes.isEmpty());
        // Every rune starts at the table's centre x of 2.5 and at y 66, two blocks above the floor
        // row, with negative x speed, moving west toward the lectern at x 0.
        runes.forEach(p -> assertEquals(List.of(ParticleTypes.ENCHANT, 2.5, 66.0, true),
                List.of(p.type(), p.x(), p.y(), p.xd() < 0)));
        SubmitNodeStorage lit = render();
        // Both slotted decks are drawn as items. The single custom geometry appears only while the
        // lectern is lit.
        assertEquals(2, lit.items().size());
        same(full(), lit.items().get(0).stack());
        same(deck(DeckKind.BLUE), lit.items().get(1).stack());
        assertEquals(1, lit.customGeometry().size());

        // Stone between the lectern and the table stops the runes. After the stone is removed,
        // switching off also keeps them away.
        level.setBlock(P.east(), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(runes().isEmpty());
        level.removeBlock(P.east(), false);
        sneakUse();
        assertTrue(runes().isEmpty());
        SubmitNodeStorage unlit = render();
        assertEquals(2, unlit.items().size());
        assertTrue(unlit.customGeometry().isEmpty());
    }

    private List<Particle> runes() {
        // Mirrors the level from P to the table into a client level and ticks it 300 times,
        // returning only the particles added during those ticks.
        ClientLevel client = Minecraft.getInstance().mirror(level, P, P.offset(2, 0, 0));
        int before = client.particles().size();
        for (int i = 0; i < 300; i++) {
            client.tick();
        }
        return List.copyOf(client.particles().subList(before, client.particles().size()));
    }

    private SubmitNodeStorage render() {
        // Renders the block entity from the client's mirrored copy of the level, so the output
        // reflects the lectern's current state.
        return Minecraft.getInstance().renderBlockEntity(
                Minecraft.getInstance().mirror(level).getBlockEntity(P), new CameraRenderState());
    }
}
