package net.cyvelor.enchanttransfer.item;

import java.util.List;
import java.util.function.Consumer;

import net.cyvelor.enchanttransfer.library.CardStorage;
import net.cyvelor.enchanttransfer.library.DeckCardStorage;
import net.cyvelor.enchanttransfer.screens.carddeck.CardDeckMenu;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

/**
 * A deck of magic cards: a bundle-like item that holds the cards its {@link DeckKind} accepts in a
 * {@link DeckContents} data component, opens a GUI on use and offers the usual bundle interactions
 * (right-clicking moves the top card out or puts a card in). All kinds share this one class; only the
 * item id and the {@link DeckKind} differ.
 */
public class CardDeckItem extends Item {

    /** Tooltip entries shown before collapsing the rest into an "…and N more" line. */
    private static final int MAX_TOOLTIP_ENTRIES = 6;

    /** Width, in pixels, of the item bar at full capacity. */
    private static final int BAR_WIDTH = 13;

    private final DeckKind kind;

    /**
     * Decks stack to one so that each deck stack carries its own contents component.
     */
    public CardDeckItem(ResourceKey<Item> registryKey, DeckKind kind) {
        super(new Item.Properties()
                .setId(registryKey)
                .stacksTo(1)
                // Every fresh deck starts empty.
                .component(ModDataComponents.DECK_CONTENTS, DeckContents.EMPTY));
        this.kind = kind;
    }

    public DeckKind getKind() {
        return kind;
    }

    /** The typed card storage of the given deck stack. */
    public DeckCardStorage getStorage(ItemStack deck) {
        return new DeckCardStorage(deck, this.kind);
    }

    /**
     * Right-clicking opens the deck GUI. The hand the deck is in is handed to the new menu as the extended
     * screen opening data.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The menu is opened only on the server. The client still reports SUCCESS so it does not
        // go on to other use handling.
        if (!level.isClientSide()) {
            ItemStack deck = player.getItemInHand(hand);
            player.openMenu(new ExtendedMenuProvider<InteractionHand>() {

                @Override
                public InteractionHand getScreenOpeningData(ServerPlayer serverPlayer) {
                    // The hand is sent to the client so that its CardDeckMenu finds the same deck
                    // stack.
                    return hand;
                }

                @Override
                public Component getDisplayName() {
                    // The screen title follows the deck's hover name, so a renamed deck shows its
                    // own name.
                    return deck.getHoverName();
                }

                @Override
                public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player p) {
                    return new CardDeckMenu(syncId, inventory, hand);
                }
            });
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Right-clicking a slot with the deck on the cursor: an empty slot receives the deck's top card, an
     * accepted card in the slot goes into the deck. A full deck answers with the bundle's failure sound; a
     * card the deck does not accept leaves the click to the default handling.
     */
    @Override
    public boolean overrideStackedOnOther(ItemStack deck, Slot slot, ClickAction clickAction, Player player) {
        // Only right clicks are handled. Returning false leaves every other click to the default
        // slot handling.
        if (clickAction != ClickAction.SECONDARY) {
            return false;
        }
        CardStorage storage = getStorage(deck);
        ItemStack other = slot.getItem();
        if (other.isEmpty()) {
            // The top card is really removed here. An empty deck gives an empty stack and leaves
            // the click to the default handling.
            ItemStack pulled = storage.extractLast(false);
            if (pulled.isEmpty()) {
                return false;
            }
            // Whatever the slot does not take goes back into the deck.
            ItemStack rest = slot.safeInsert(pulled);
            if (!rest.isEmpty()) {
                storage.insert(rest, false);
            }
            playSound(player, SoundEvents.BUNDLE_REMOVE_ONE);
            return true;
        }
        if (!storage.accepts(other)) {
            return false;
        }
        // Simulate first to learn how many cards the deck takes.
        int accepted = storage.insert(other, true);
        if (accepted <= 0) {
            playSound(player, SoundEvents.BUNDLE_INSERT_FAIL);
            return true;
        }
        // safeTake takes at most `accepted` cards and may hand over fewer, so only what was
        // actually taken is inserted for real.
        storage.insert(slot.safeTake(other.getCount(), accepted, player), false);
        playSound(player, SoundEvents.BUNDLE_INSERT);
        return true;
    }

    /**
     * Right-clicking the deck in its slot: an empty cursor takes the deck's top card, an accepted card on the
     * cursor goes into the deck. A full deck answers with the bundle's failure sound.
     */
    @Override
    public boolean overrideOtherStackedOnMe(ItemStack deck, ItemStack other, Slot slot, ClickAction clickAction, Player player, SlotAccess access) {
        // A slot that forbids modification keeps its default behaviour, so cards cannot be moved
        // through it.
        if (clickAction != ClickAction.SECONDARY || !slot.allowModification(player)) {
            return false;
        }
        CardStorage storage = getStorage(deck);
        if (other.isEmpty()) {
            ItemStack pulled = storage.extractLast(false);
            if (pulled.isEmpty()) {
                return false;
            }
            // The pulled card goes onto the empty cursor.
            access.set(pulled);
            playSound(player, SoundEvents.BUNDLE_REMOVE_ONE);
            return true;
        }
        if (!storage.accepts(other)) {
            return false;
        }
        // Unlike the slot case, this inserts for real at once. The cursor is then shrunk by the
        // count that was stored.
        int accepted = storage.insert(other, false);
        if (accepted <= 0) {
            playSound(player, SoundEvents.BUNDLE_INSERT_FAIL);
            return true;
        }
        // Shrinking by exactly the stored count keeps the total number of cards unchanged.
        other.shrink(accepted);
        playSound(player, SoundEvents.BUNDLE_INSERT);
        return true;
    }

    private static void playSound(Entity entity, SoundEvent sound) {
        // Volume is 0.8 and pitch falls at random between 0.8 and 1.2.
        entity.playSound(sound, 0.8F, 0.8F + entity.level().getRandom().nextFloat() * 0.4F);
    }

    // -- item bar: fills with the stored points --

    /** Empty decks show no bar at all, like an empty bundle. */
    @Override
    public boolean isBarVisible(ItemStack deck) {
        return !getStorage(deck).isEmpty();
    }

    /** Fill width in pixels, proportional to the stored points and capped at the full bar. */
    @Override
    public int getBarWidth(ItemStack deck) {
        CardStorage storage = getStorage(deck);
        // Example: 30 of 64 points gives 13 × 30 / 64 = 6.09, so 6 pixels. The cap keeps an
        // overfilled deck at 13.
        return Math.min(BAR_WIDTH, Math.round((float) BAR_WIDTH * storage.getStoredPoints() / storage.getCapacityPoints()));
    }

    /** The bar colour of the deck's kind. */
    @Override
    public int getBarColor(ItemStack deck) {
        return this.kind.barColor();
    }

    /**
     * The tooltip lists, in order: the kind's effect, points against capacity, the reserve (only
     * when worn), then either the empty-deck hint or up to six card lines plus a "more" line.
     */
    @Override
    public void appendHoverText(ItemStack deck, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        DeckCardStorage storage = getStorage(deck);
        // The effect of the deck's kind comes first.
        tooltip.accept(Component.translatable("enchanttransfer.deck.effect." + this.kind.id())
                .withStyle(ChatFormatting.DARK_AQUA));
        // Stored points against capacity.
        tooltip.accept(Component.translatable("enchanttransfer.deck.points", storage.getStoredPoints(), storage.getCapacityPoints())
                .withStyle(ChatFormatting.GRAY));
        // The reserve is shown only once the cards have worn.
        int reserveCap = storage.getStoredPoints() * CardWear.UNITS_PER_POINT;
        // Example: 12 stored points give a cap of 12000 units. A reserve of 11200 shows as "11.2"
        // of "12".
        if (storage.getReserve() < reserveCap) {
            tooltip.accept(Component.translatable("enchanttransfer.card.reserve",
                            CardWear.format(storage.getReserve()), CardWear.format(reserveCap))
                    .withStyle(ChatFormatting.GRAY));
        }
        if (storage.isEmpty()) {
            tooltip.accept(Component.translatable("enchanttransfer.deck.hint." + this.kind.id())
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            return;
        }
        List<ItemStack> stored = storage.getContents().sortedForDisplay();
        // The limit counts display entries, not cards. A stack without an enchantment still uses
        // up one of the six slots, but it adds no line.
        for (int i = 0; i < Math.min(stored.size(), MAX_TOOLTIP_ENTRIES); i++) {
            ItemStack card = stored.get(i);
            MagicCardItem.enchantmentOf(card).ifPresent(enchantment -> {
                MutableComponent entry = Component.literal("  ")
                        .append(Enchantment.getFullname(enchantment, MagicCardItem.levelOf(card)))
                        .append(Component.literal(" ×" + card.getCount()).withStyle(ChatFormatting.DARK_GRAY));
                // The suffix shows the remaining reserve against the full reserve of one card of
                // the stack, and only for worn cards.
                if (CardWear.wornOf(card) > 0) {
                    entry.append(Component.literal(" (" + CardWear.format(CardWear.remainingOf(card))
                                    + "/" + CardWear.format(CardWear.reserveOf(card)) + ")")
                            .withStyle(ChatFormatting.DARK_GRAY));
                }
                tooltip.accept(entry);
            });
        }
        if (stored.size() > MAX_TOOLTIP_ENTRIES) {
            // Example: 9 stacks show six lines plus "3 more".
            tooltip.accept(Component.translatable("enchanttransfer.deck.more", stored.size() - MAX_TOOLTIP_ENTRIES)
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
