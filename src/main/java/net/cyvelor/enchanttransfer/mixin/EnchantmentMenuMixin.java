/*
 * Wires deck influence into the enchantment table menu. Each getEnchantmentList call runs in three
 * steps: the HEAD inject clears the stored profile and influence set, the wrapped
 * selectEnchantment call scans nearby decks and either defers to vanilla or lets
 * DeckEnchantmentSelector choose, and the RETURN inject builds a DeckWearService plan from the
 * result. Per-option outcomes are packed into a six-bit flag word held in an extra data slot and
 * read through DeckInfluenceView. A click is refused when that option's no-reserve bit is set, and
 * an accepted click applies the last stored plan at the table's level.
 */
package net.cyvelor.enchanttransfer.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.cyvelor.enchanttransfer.library.DeckInfluenceView;
import net.cyvelor.enchanttransfer.library.LibraryProfile;
import net.cyvelor.enchanttransfer.services.DeckEnchantmentSelector;
import net.cyvelor.enchanttransfer.services.DeckWearService;
import net.cyvelor.enchanttransfer.services.LibraryResonanceService;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks the enchantment table: nearby decks add to the cost, steer the offered enchantments, and
 * are worn when an offer is taken. The logic lives in services; this mixin wires them in and
 * implements {@link DeckInfluenceView}.
 */
@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin extends AbstractContainerMenu implements DeckInfluenceView {

    @Shadow
    @Final
    private ContainerLevelAccess access;

    @Shadow
    @Final
    private DataSlot enchantmentSeed;

    @Unique
    private final LibraryResonanceService enchanttransfer$libraries = new LibraryResonanceService();
    @Unique
    private final DeckEnchantmentSelector enchanttransfer$selector = new DeckEnchantmentSelector();
    @Unique
    private final DeckWearService enchanttransfer$wear = new DeckWearService(enchanttransfer$libraries);

    /**
     * XORed with the per-option seed so the coupling stream differs from one seeded with the bare
     * option seed.
     */
    @Unique
    private static final long enchanttransfer$COUPLING_SALT = 0x9E3779B97F4A7C15L;

    /**
     * Bits 0-2 mark options the decks steered and bits 3-5 mark options the decks cannot afford;
     * it is registered as a menu data slot by the constructor inject.
     */
    @Unique
    private final DataSlot enchanttransfer$influence = DataSlot.standalone();

    /**
     * Offset from an option's influence bit to its no-reserve bit, so option 1 uses bit 1 and bit
     * 4.
     */
    @Unique
    private static final int enchanttransfer$NO_RESERVE_SHIFT = 3;

    /**
     * Profile from the latest selection, read by the wear plan and again when a click is accepted.
     */
    @Unique
    private LibraryProfile enchanttransfer$profile = LibraryProfile.EMPTY;

    // Influence set of the last computed option and the wear plan made for it; the plan is used
    // when an option is clicked.
    @Unique
    private Set<Holder<Enchantment>> enchanttransfer$lastInfluenced = Set.of();
    /**
     * Only one plan is kept, so it always belongs to whichever option getEnchantmentList handled
     * last.
     */
    @Unique
    private DeckWearService.Plan enchanttransfer$lastPlan = DeckWearService.Plan.NONE;

    private EnchantmentMenuMixin(MenuType<?> type, int containerId) {
        super(type, containerId);
    }

    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("TAIL"))
    private void enchanttransfer$addInfluenceSlot(int containerId, Inventory inventory, ContainerLevelAccess access, CallbackInfo ci) {
        // Registering the slot with the menu lets the flag bits set on the server reach the client
        // menu that the screen reads.
        this.addDataSlot(this.enchanttransfer$influence);
    }

    // Decks count as extra bookshelves when the option costs are worked out.
    @ModifyArg(method = "lambda$slotsChanged$0", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;getEnchantmentCost(Lnet/minecraft/util/RandomSource;IILnet/minecraft/world/item/ItemStack;)I"), index = 2)
    private int enchanttransfer$addDeckPower(int bookshelves) {
        // evaluate falls back to 0 when the access supplies no level and position, leaving the
        // vanilla shelf count unchanged; otherwise 10 shelves plus a deckPower of 4 are costed as
        // 14.
        return bookshelves + this.access.evaluate(enchanttransfer$libraries::deckPower, 0);
    }

    @WrapOperation(method = "getEnchantmentList",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;selectEnchantment(Lnet/minecraft/util/RandomSource;Lnet/minecraft/world/item/ItemStack;ILjava/util/stream/Stream;)Ljava/util/List;"))
    private List<EnchantmentInstance> enchanttransfer$selectWithDecks(RandomSource random, ItemStack stack, int cost, Stream<Holder<Enchantment>> pool,
                                                              Operation<List<EnchantmentInstance>> original, @Local(argsOnly = true, ordinal = 0) int option) {
        // The scan runs on every call, so each option's selection uses the decks present at that
        // moment.
        LibraryProfile profile = this.access.evaluate(this.enchanttransfer$libraries::scan, LibraryProfile.EMPTY);
        List<EnchantmentInstance> result;
        Set<Holder<Enchantment>> influenced;
        // With no decks, vanilla selection runs unchanged and the option ends up unmarked.
        if (profile.isEmpty()) {
            result = original.call(random, stack, cost, pool);
            influenced = Set.of();
        } else {
            // Seed plus option gives each row its own coupling stream that repeats while the seed
            // stays the same; seed 1000 with option 2 gives 1002 before the salt is applied.
            long optionSeed = this.enchantmentSeed.get() + option;
            RandomSource coupling = RandomSource.create(optionSeed ^ enchanttransfer$COUPLING_SALT);
            DeckEnchantmentSelector.Selection selection =
                    this.enchanttransfer$selector.select(random, coupling, stack, cost, pool, profile);
            result = selection.enchantments();
            influenced = selection.influenced();
        }
        // Keep the profile and influence set for the wear plan, and flag the option when any
        // enchantment was influenced.
        this.enchanttransfer$profile = profile;
        this.enchanttransfer$lastInfluenced = influenced;
        // Clearing the bit when nothing was influenced removes a mark left by an earlier item in
        // the same slot.
        this.enchanttransfer$setFlag(option, !influenced.isEmpty());
        return result;
    }

    // Each call starts from a clean state, so a call that never reaches the selection does not
    // reuse the previous profile.
    @Inject(method = "getEnchantmentList", at = @At("HEAD"))
    private void enchanttransfer$resetSelection(RegistryAccess registryAccess, ItemStack stack, int option, int cost,
                                                 CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        this.enchanttransfer$profile = LibraryProfile.EMPTY;
        this.enchanttransfer$lastInfluenced = Set.of();
    }

    // The wear for this option is planned next to what was chosen for it, and the option is
    // flagged when the decks cannot afford it.
    @Inject(method = "getEnchantmentList", at = @At("RETURN"))
    private void enchanttransfer$planWear(RegistryAccess registryAccess, ItemStack stack, int option, int cost,
                                           CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        LibraryProfile profile = this.enchanttransfer$profile;
        DeckWearService.Plan plan = this.enchanttransfer$wear.plan(profile, cir.getReturnValue(),
                this.enchanttransfer$lastInfluenced);
        this.enchanttransfer$lastPlan = plan;
        // Uses bit 3 plus option, for example bit 5 for option 2, and clears it when the plan is
        // affordable under the same profile the plan was built from.
        this.enchanttransfer$setFlag(enchanttransfer$NO_RESERVE_SHIFT + option, !plan.affordable(profile));
    }

    // Drops any earlier plan and refuses options the decks cannot afford.
    @Inject(method = "clickMenuButton", at = @At("HEAD"), cancellable = true)
    private void enchanttransfer$refuseWithoutReserve(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Clearing first means the RETURN inject can only apply a plan stored after this point,
        // never one left over from an earlier offer computation.
        this.enchanttransfer$lastPlan = DeckWearService.Plan.NONE;
        // This is the same bit the screen uses to dim the row, so refused options match the dimmed
        // ones.
        if (this.enchanttransfer$lacksReserve(id)) {
            cir.setReturnValue(false);
        }
    }

    // The decks wear only when the click was accepted.
    @Inject(method = "clickMenuButton", at = @At("RETURN"))
    private void enchanttransfer$wearDecks(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Only a click that returned true wears the decks.
        if (!cir.getReturnValueZ()) {
            return;
        }
        LibraryProfile profile = this.enchanttransfer$profile;
        DeckWearService.Plan plan = this.enchanttransfer$lastPlan;
        // NONE, as left by the HEAD clear when no plan was made since, means there is nothing to
        // wear.
        if (plan.isEmpty()) {
            return;
        }
        // Wear is applied at the table's level, captured together with the profile and plan taken
        // above.
        this.access.execute((level, pos) -> this.enchanttransfer$wear.apply(level, profile, plan));
    }

    @Unique
    private void enchanttransfer$setFlag(int index, boolean set) {
        // Indexes outside 0-5 are ignored, so an unexpected option value cannot alter other bits
        // of the slot.
        if (index < 0 || index >= 6) {
            return;
        }
        int bit = 1 << index;
        int flags = this.enchanttransfer$influence.get();
        // For example, flags 0b000010 with index 4 set become 0b010010, and clearing index 1 then
        // leaves 0b010000.
        this.enchanttransfer$influence.set(set ? flags | bit : flags & ~bit);
    }

    @Unique
    private boolean enchanttransfer$flag(int index) {
        return (this.enchanttransfer$influence.get() & (1 << index)) != 0;
    }

    @Override
    public boolean enchanttransfer$isDeckInfluenced(int option) {
        // Options outside 0-2 always read as not influenced.
        return option >= 0 && option < 3 && this.enchanttransfer$flag(option);
    }

    @Override
    public boolean enchanttransfer$lacksReserve(int option) {
        return option >= 0 && option < 3 && this.enchanttransfer$flag(enchanttransfer$NO_RESERVE_SHIFT + option);
    }
}
