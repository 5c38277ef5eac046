/*
 * Holds a fixed, ordered list of smelting recipes and matches two input stacks against it. match
 * returns the first recipe in list order that fits, so list order decides between overlapping
 * recipes. One-input recipes look only at slot0, and stack counts are never checked here.
 */
package net.cyvelor.enchanttransfer.blocks.zincsmelter;

import java.util.List;

import net.cyvelor.enchanttransfer.EnchantTransferMod;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/** Fixed list of zinc-smelter recipes. */
public final class ZincSmeltingRecipeRegistry {

    /**
     * A null input2 marks a one-input recipe; fuelTime is carried for callers and is not read in
     * this class.
     */
    public record Recipe(Item input1, @Nullable Item input2, ItemStack result, int fuelTime) {}

    /**
     * The zinc sheet from the second recipe feeds the first, and the zinc oxide from the third
     * feeds the second.
     */
    private static final List<Recipe> RECIPES = List.of(
            new Recipe(Items.COPPER_INGOT, EnchantTransferMod.ZINC_SHEET_ITEM,
                    new ItemStack(EnchantTransferMod.BRASS_INGOT_ITEM, 1), 400),
            new Recipe(EnchantTransferMod.ZINC_OXIDE_ITEM, Items.COAL,
                    new ItemStack(EnchantTransferMod.ZINC_SHEET_ITEM, 1), 300),
            new Recipe(Items.CALCITE, null,
                    new ItemStack(EnchantTransferMod.ZINC_OXIDE_ITEM, 2), 200));

    /** Returns the matching recipe, or {@code null}. Two-input recipes accept either slot order. */
    @Nullable
    public static Recipe match(ItemStack slot0, ItemStack slot1) {
        for (Recipe r : RECIPES) {
            if (matches(r, slot0, slot1)) return r;
            // The swapped retry is skipped for one-input recipes, so an empty slot0 with calcite
            // in slot1 matches nothing and returns null.
            if (r.input2() != null && matches(r, slot1, slot0)) return r;
        }
        return null;
    }

    private static boolean matches(Recipe r, ItemStack slot0, ItemStack slot1) {
        if (!slot0.is(r.input1())) return false;
        if (r.input2() == null) return true;
        return slot1.is(r.input2());
    }

    /** All registered recipes. */
    public static List<Recipe> allRecipes() {
        // Returns the List.of list itself, which is immutable, so callers cannot change the
        // recipes.
        return RECIPES;
    }

    private ZincSmeltingRecipeRegistry() {}
}
