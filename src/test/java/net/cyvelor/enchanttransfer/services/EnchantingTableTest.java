/*
 * Checks the enchanting table with decks on a deck lectern. Active decks add power and can steer
 * an offer, which is marked and wears the decks down when taken, and an offer they cannot pay for
 * is refused. DeckEnchantmentSelector must reproduce the game's own draw unless it moves a pick.
 * DeckWearService plans how wear units are shared between deck kinds. LibraryProfile combines
 * per-deck extras and affinity multipliers into a weight multiplier. profile builds a one-deck
 * profile at the origin with index 0.
 */
package net.cyvelor.enchanttransfer.services;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlock;
import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlockEntity;
import net.cyvelor.enchanttransfer.blocks.decklectern.LampState;
import net.cyvelor.enchanttransfer.item.DeckContents;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.ModDataComponents;
import net.cyvelor.enchanttransfer.library.AffinityRule;
import net.cyvelor.enchanttransfer.library.LibraryProfile;
import net.cyvelor.enchanttransfer.services.DeckWearService.Plan;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import org.junit.jupiter.api.Test;

class EnchantingTableTest extends TableFixture {

    private LibraryProfile profile(DeckKind kind, ItemStack cards) {
        LibraryProfile profile = new LibraryProfile();
        profile.add(kind, DeckContents.EMPTY.with(cards), BlockPos.ZERO, 0);
        return profile;
    }

    /** 16 points of Unbreaking III cards in a purple deck and 16 Curse of Binding cards in a rare one. */
    private LibraryProfile purpleAndRare() {
        // Four Unbreaking III cards at 4 points each make 16 points; the rare deck gets 16
        // one-point Curse of Binding cards at index 1.
        LibraryProfile profile = profile(DeckKind.PURPLE, card("unbreaking", 3, 4));
        profile.add(DeckKind.RARE, DeckContents.EMPTY.with(card("binding_curse", 1, 16)), BlockPos.ZERO, 1);
        return profile;
    }

    private EnchantmentInstance one(String id) {
        return new EnchantmentInstance(enchantment(id), 1);
    }

    @Test
    void decksAddPowerSteerAnOfferAndWearOutWhenItIsTaken() {
        // 64 points of Protection IV with 400 units left: exactly the wear of one steered Protection I
        DeckLecternBlockEntity lectern = setUp(blueDeck(3, 50), blueDeck(3, 50), blueDeck(2, 50));
        // Costs are saved before the lectern is switched on, as the plain table baseline.
        int[] vanilla = menu.costs.clone();
        assertTrue(IntStream.range(0, 3).noneMatch(view()::enchanttransfer$isDeckInfluenced));
        toggleLectern();
        assertTrue(menu.costs[2] > vanilla[2], "three decks count as two bookshelves");

        // The chosen option is steered by the decks and fully covered by their reserve.
        int option = offer(o -> view().enchanttransfer$isDeckInfluenced(o) && !view().enchanttransfer$lacksReserve(o));
        assertTrue(tooltipOfRow(option).contains("Influenced by your decks"));
        assertTrue(menu.clickMenuButton(player, option));

        assertEquals(1, menu.getSlot(0).getItem().getEnchantments().getLevel(enchantment("protection")));
        // Taking the offer uses up every deck, so each contents is empty and each slot lamp shows
        // EMPTY.
        for (int i = 0; i < 3; i++) {
            assertTrue(lectern.getItem(i).get(ModDataComponents.DECK_CONTENTS).isEmpty());
            assertEquals(LampState.EMPTY, level.getBlockState(LECTERN).getValue(DeckLecternBlock.SLOTS.get(i)));
        }
        // With all decks empty the lectern is no longer active.
        assertFalse(level.getBlockState(LECTERN).getValue(DeckLecternBlock.ACTIVE));
    }

    @Test
    void anOfferTheDecksCannotPayForIsRefused() {
        DeckLecternBlockEntity lectern = setUp(blueDeck(3, 1), blueDeck(3, 1), blueDeck(2, 1));
        toggleLectern();
        int option = offer(view()::enchanttransfer$lacksReserve);
        assertTrue(view().enchanttransfer$isDeckInfluenced(option));
        assertTrue(tooltipOfRow(option).contains("The decks lack the reserve for this"));
        // Lapis and levels are saved so that the refused click can be shown to charge nothing.
        int lapis = menu.getGoldCount(), levels = player.experienceLevel;

        assertFalse(menu.clickMenuButton(player, option));
        assertEquals(lapis, menu.getGoldCount());
        assertEquals(levels, player.experienceLevel);
        assertTrue(menu.getSlot(0).getItem().getEnchantments().isEmpty());
        // The first deck's reserve is untouched.
        assertEquals(3, lectern.getItem(0).get(ModDataComponents.DECK_CONTENTS).reserve());
    }

    @Test
    void selectorDrawsAsTheGameUnlessItRedistributesAPick() {
        DeckEnchantmentSelector selector = new DeckEnchantmentSelector();
        ItemStack chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
        // A red Sharpness deck cannot steer a chestplate, so it must draw exactly like an empty
        // profile and like the game itself.
        LibraryProfile neutral = profile(DeckKind.RED, card("sharpness", 5, 4));
        LibraryProfile strong = profile(DeckKind.BLUE, card("protection", 4, 8));
        int steered = 0;
        for (long seed = 0; seed < 200; seed++) {
            List<EnchantmentInstance> game = EnchantmentHelper.selectEnchantment(RandomSource.create(seed), chest, 20, pool());
            for (LibraryProfile profile : List.of(LibraryProfile.EMPTY, neutral))
                assertEquals(game, selector.select(RandomSource.create(seed), RandomSource.create(~seed), chest, 20, pool(), profile).enchantments());
            DeckEnchantmentSelector.Selection s = selector.select(RandomSource.create(seed), RandomSource.create(~seed), chest, 20, pool(), strong);
            // marked exactly when a pick differs from the game's, and only the deck's enchantment gains
            assertEquals(s.influenced().isEmpty(), s.enchantments().equals(game));
            assertTrue(Set.of(enchantment("protection")).containsAll(s.influenced()));
            if (!s.influenced().isEmpty()) steered++;
        }
        // Over 200 seeds, more than 20 draws must be steered.
        assertTrue(steered > 20, "steered " + steered);
    }

    /**
     * Every enchantment in the enchanting-table tag, taken from the server's registry.
     */
    private Stream<Holder<Enchantment>> pool() {
        return server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(EnchantmentTags.IN_ENCHANTING_TABLE).orElseThrow().stream();
    }

    @Test
    void wearIsSharedByExtraAndRateRoundedAndMustBeAffordable() {
        LibraryProfile profile = purpleAndRare();
        DeckWearService wear = new DeckWearService(new LibraryResonanceService());
        Set<Holder<Enchantment>> all = Set.of(enchantment("binding_curse"), enchantment("mending"), enchantment("unbreaking"));
        // binding (200 units) splits 50/50; mending (200) 52.94/47.06 by extras 1 : 0.89; backed unbreaking I (267) at full rate
        Plan plan = wear.plan(profile, List.of(one("binding_curse"), one("mending"), one("unbreaking")), all);
        // Purple 50 + 52.94 + 267 = 369.94 rounds to 370; rare 50 + 47.06 = 97.06 rounds to 97.
        assertEquals(Map.of(DeckKind.PURPLE, 370, DeckKind.RARE, 97), plan.units());
        // With only mending in the charged set, unbreaking costs nothing and mending alone splits
        // 53/47.
        assertEquals(Map.of(DeckKind.PURPLE, 53, DeckKind.RARE, 47),
                wear.plan(profile, List.of(one("mending"), one("unbreaking")), Set.of(enchantment("mending"))).units());
        // An empty profile returns the shared Plan.NONE.
        assertSame(Plan.NONE, wear.plan(LibraryProfile.EMPTY, List.of(one("mending")), all));

        assertTrue(plan.affordable(profile));
        // The rare deck's 16 points hold 16000 units, so 16000 can be paid and 16001 cannot; a
        // kind the profile lacks cannot pay even 1.
        assertTrue(new Plan(Map.of(DeckKind.RARE, 16000)).affordable(profile));
        assertFalse(new Plan(Map.of(DeckKind.RARE, 16001)).affordable(profile));
        assertFalse(new Plan(Map.of(DeckKind.BLUE, 1)).affordable(profile));
    }

    @Test
    void extrasMultiplyAndAffinityStopsAtThree() {
        LibraryProfile profile = purpleAndRare();
        EnchantmentInstance binding = one("binding_curse");
        assertEquals(1.0, profile.extra(DeckKind.PURPLE, binding), 1e-9);
        assertEquals(1.0, profile.extra(DeckKind.RARE, binding), 1e-9);
        // A kind not in the profile adds no extra.
        assertEquals(0.0, profile.extra(DeckKind.BLUE, binding));
        // Both decks add an extra of 1 at affinity 1, so (1 + 1) × (1 + 1) = 4.
        assertEquals(4.0, profile.weightMultiplier(binding), 1e-9);

        AffinityRule purpleTwice = new AffinityRule(EnchantTransferMod.cardDeckId(DeckKind.PURPLE), Optional.empty(), Optional.empty(), Optional.empty(), 2f);
        AffinityRule rareHalf = new AffinityRule(EnchantTransferMod.cardDeckId(DeckKind.RARE), Optional.empty(), Optional.empty(), Optional.empty(), 0.5f);
        // The two purple ×2 rules multiply to 4, but affinity is held at 3; the rare deck takes
        // 0.5.
        profile.setAffinityRules(List.of(purpleTwice, purpleTwice, rareHalf));
        assertEquals(3.0, profile.affinity(DeckKind.PURPLE, binding.enchantment()), 1e-9);
        // (1 + 1 * 3) * (1 + 1 * 0.5)
        assertEquals(6.0, profile.weightMultiplier(binding), 1e-9);
    }
}
