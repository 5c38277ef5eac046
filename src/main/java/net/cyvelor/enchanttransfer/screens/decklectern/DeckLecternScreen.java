/*
 * Renders the deck lectern container: a background texture, a coloured lamp strip under each deck
 * slot, and a square gem whose fill follows the menu's active flag. Lamp and active state are read
 * from the handler on every background pass. Hovering the gem builds a tooltip from a status line
 * plus contribution lines that are recomputed on the client each time. Those lines come from the
 * deck items currently in the menu's slots: they are fed into a fresh LibraryProfile, and each
 * present deck kind's effect is asked for its factors.
 */
package net.cyvelor.enchanttransfer.screens.decklectern;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cyvelor.enchanttransfer.blocks.decklectern.DeckLecternBlockEntity;
import net.cyvelor.enchanttransfer.blocks.decklectern.LampState;
import net.cyvelor.enchanttransfer.item.CardDeckItem;
import net.cyvelor.enchanttransfer.item.CardWear;
import net.cyvelor.enchanttransfer.item.DeckContents;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.item.MagicCardItem;
import net.cyvelor.enchanttransfer.library.CategoryDeckEffect;
import net.cyvelor.enchanttransfer.library.LibraryProfile;
import net.cyvelor.enchanttransfer.library.RarityDeckEffect;
import net.cyvelor.enchanttransfer.services.LibraryResonanceService;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Client screen for the deck lectern: a switch gem showing the active state
 * plus a lamp under each deck slot showing whether a deck and cards are
 * present. Hovering the gem shows a tooltip with the current contribution
 * of the slotted decks.
 */
@Environment(EnvType.CLIENT)
public class DeckLecternScreen extends AbstractContainerScreen<DeckLecternScreenHandler> {
    /**
     * Sampled as a 256x256 sheet, of which only the top-left BG_W by BG_H region is blitted.
     */
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("enchanttransfer", "textures/gui/container/deck_lectern_gui.png");

    /**
     * These two sizes go to the superclass as the image size, which also sets the region copied
     * from the texture.
     */
    private static final int BG_W = 176;
    private static final int BG_H = 166;

    // One lamp strip per deck slot (GUI-relative texel).
    private static final int LAMP_Y = 48;
    private static final int LAMP_W = 12;
    private static final int LAMP_H = 3;
    /**
     * Colours are ARGB with a full-alpha high byte, so the strips draw opaque.
     */
    private static final int LAMP_NONE = 0xFF4A1E10;  // no deck slotted
    private static final int LAMP_EMPTY = 0xFFFFF1B8; // deck slotted, no cards
    private static final int LAMP_FULL = 0xFF2BDC6B;  // cards present

    // The switch gem (texel coords), drawn from the menu's active state.
    private static final int GEM_X = 146;
    private static final int GEM_Y = 29;
    /**
     * Used both for drawing and for the hover hit test, so the two stay aligned.
     */
    private static final int GEM_SIZE = 10;
    private static final int GEM_ON = 0xFFD2A2FF;
    private static final int GEM_ON_CORE = 0xFFF6E0FF;
    private static final int GEM_OFF = 0xFF3F3452;

    private static final int TITLE_COL = 0xFF3A2008;

    // Tooltip line wrap width (px).
    private static final int TOOLTIP_MAX_WIDTH = 200;

    public DeckLecternScreen(DeckLecternScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, BG_W, BG_H);
    }

    @Override
    protected void init() {
        super.init();
        // Center the title over the whole gui
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
    }

    /** No 'Inventory' label — only the title is drawn. */
    protected void extractLabels(GuiGraphicsExtractor ctx, int mouseX, int mouseY) {
        // The final false draws the title without a drop shadow.
        ctx.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_COL, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Called first so the default backdrop lies beneath the GUI texture.
        super.extractBackground(ctx, mouseX, mouseY, delta);

        ctx.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);

        for (int i = 0; i < DeckLecternScreenHandler.DECK_SLOT_X.length; i++) {
            // Starting 2 pixels into each slot leaves 2 pixels on each side of the 12-wide strip
            // within a 16-pixel slot.
            int x = this.leftPos + DeckLecternScreenHandler.DECK_SLOT_X[i] + 2;
            ctx.fill(x, this.topPos + LAMP_Y, x + LAMP_W, this.topPos + LAMP_Y + LAMP_H,
                    lampColor(this.menu.lampState(i)));
        }

        // The switch gem, with an inner core while active
        int gemX = this.leftPos + GEM_X;
        int gemY = this.topPos + GEM_Y;
        boolean active = this.menu.isActive();
        ctx.fill(gemX, gemY, gemX + GEM_SIZE, gemY + GEM_SIZE, active ? GEM_ON : GEM_OFF);
        if (active) {
            // An inset of 3 on each side of the 10-pixel gem gives a 4x4 core.
            ctx.fill(gemX + 3, gemY + 3, gemX + GEM_SIZE - 3, gemY + GEM_SIZE - 3, GEM_ON_CORE);
        }

    }

    // The gem reports state + a break-down of the current deck contribution.
    @Override
    protected void extractTooltip(GuiGraphicsExtractor ctx, int mouseX, int mouseY) {
        super.extractTooltip(ctx, mouseX, mouseY);
        // Half-open bounds, so with GEM_X 146 the hover columns run from 146 to 155 relative to
        // leftPos.
        if (mouseX >= this.leftPos + GEM_X && mouseX < this.leftPos + GEM_X + GEM_SIZE
                && mouseY >= this.topPos + GEM_Y && mouseY < this.topPos + GEM_Y + GEM_SIZE) {
            // Active takes precedence, and only an inactive lectern distinguishes between having
            // cards and having none.
            String status = this.menu.isActive() ? "active"
                    : this.menu.hasCards() ? "inactive" : "no_cards";
            // The wrapped status lines are copied into a mutable list so the contribution lines
            // can be appended after them.
            List<FormattedCharSequence> lines = new ArrayList<>(font.split(
                    Component.translatable("enchanttransfer.deck_lectern." + status), TOOLTIP_MAX_WIDTH));
            for (Component line : contribution())
                lines.addAll(font.split(line, TOOLTIP_MAX_WIDTH));
            ctx.setTooltipForNextFrame(this.font, lines, mouseX, mouseY);
        }
    }

    /** Builds the tooltip lines describing what the slotted decks contribute;
     *  empty when no deck holds cards. */
    private List<Component> contribution() {
        // A new profile on every call, so nothing carries over between tooltip frames.
        LibraryProfile profile = new LibraryProfile();
        // Per deck kind, the enchantments of its max-level cards, in first-seen order.
        Map<DeckKind, Map<ResourceKey<Enchantment>, Holder<Enchantment>>> maxLevel =
                new EnumMap<>(DeckKind.class);
        int decksWithCards = 0;
        int reserve = 0;
        for (int i = 0; i < DeckLecternBlockEntity.SLOT_COUNT; i++) {
            ItemStack stack = this.menu.getSlot(i).getItem();
            // Empty slots and non-deck items are skipped without counting.
            if (!(stack.getItem() instanceof CardDeckItem deck)) continue;
            DeckContents contents = deck.getStorage(stack).getContents();
            // Decks with no cards neither raise the power count nor add reserve.
            if (contents.isEmpty()) continue;
            decksWithCards++;
            reserve += contents.reserve();
            profile.add(deck.getKind(), contents, BlockPos.ZERO, i);
            for (ItemStack card : contents.stacks()) {
                // Only max-level cards are listed; putIfAbsent keeps the first holder per
                // enchantment key, so the same enchantment in two decks of one kind appears once.
                if (!CardWear.isMaxLevel(card)) continue;
                MagicCardItem.enchantmentOf(card).ifPresent(e ->
                        e.unwrapKey().ifPresent(k -> maxLevel
                                .computeIfAbsent(deck.getKind(), x -> new LinkedHashMap<>())
                                .putIfAbsent(k, e)));
            }
        }

        // With no cards anywhere the tooltip shows just the status line.
        if (decksWithCards == 0) return List.of();

        List<Component> lines = new ArrayList<>();
        // The header key switches with the active flag, but the lines beneath it are built the
        // same either way.
        lines.add(Component.translatable(this.menu.isActive()
                ? "enchanttransfer.lectern.contribution"
                : "enchanttransfer.lectern.contribution_off")
                .withStyle(ChatFormatting.GOLD));
        for (DeckKind kind : profile.getPresentKinds()) {
            if (kind.effect() instanceof CategoryDeckEffect category) {
                // The factor is taken from the whole profile, not from this kind's decks alone.
                double factor = category.categoryFactor(profile);
                lines.add(Component.translatable("enchanttransfer.lectern.category",
                        Component.translatable("enchanttransfer.card_category." + category.getCategory().categoryKey()),
                        factor(factor), factor(CategoryDeckEffect.MAX_CATEGORY_FACTOR))
                        .withStyle(ChatFormatting.GRAY));
                // Each exact line shows the category factor multiplied by the enchantment's exact
                // factor, against a fixed cap of 15.
                for (Holder<Enchantment> e : maxLevel.getOrDefault(kind, Map.of()).values())
                    lines.add(Component.translatable("enchanttransfer.lectern.exact",
                                    Enchantment.getFullname(e, e.value().getMaxLevel()),
                                    factor(factor * category.exactFactor(e, profile)),
                                    factor(15.0))
                            .withStyle(ChatFormatting.GRAY));
            } else if (kind.effect() instanceof RarityDeckEffect rarity) {
                // The rarity factor is queried with an argument of 1 and shown next to the
                // effect's maximum.
                lines.add(Component.translatable("enchanttransfer.lectern.rarity",
                        factor(rarity.factorFor(1, profile)),
                        factor(RarityDeckEffect.MAX_FACTOR))
                        .withStyle(ChatFormatting.GRAY));
            }
        }
        // The cast on the divisor forces floating-point division, so a deck count that is not a
        // multiple of DECKS_PER_POWER_STEP still yields a fractional power.
        double power = decksWithCards * LibraryResonanceService.POWER_PER_STEP
                / (double) LibraryResonanceService.DECKS_PER_POWER_STEP;
        // Only displayed as the ceiling; power itself is not clamped here.
        double maxPower = 2.0;
        lines.add(Component.translatable("enchanttransfer.lectern.power", factor(power), factor(maxPower)).withStyle(ChatFormatting.GRAY));
        // Reserve is summed across all decks with cards and shown against a fixed 192000.
        lines.add(Component.translatable("enchanttransfer.lectern.reserve",
                CardWear.format(reserve), CardWear.format(192000)).withStyle(ChatFormatting.GRAY));

        lines.add(Component.translatable("enchanttransfer.lectern.combined").withStyle(ChatFormatting.DARK_GRAY));

        return lines;
    }

    /** One-decimal factor label: "0.2", "1.3", "2". */
    private static String factor(double value) {
        // Locale.ROOT keeps the dot as the decimal separator, and rounding is half-up, so 1.25
        // becomes "1.3" and 1.96 becomes "2.0".
        String s = String.format(Locale.ROOT, "%.1f", value);
        // A trailing ".0" is dropped, so 2.0 prints as "2".
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** Strip colour for each {@link LampState}. */
    private static int lampColor(LampState state) {
        // As an exhaustive switch expression over the enum, adding a LampState constant will not
        // compile until it gets a case here.
        return switch (state) {
            case NONE -> LAMP_NONE;
            case EMPTY -> LAMP_EMPTY;
            case FULL -> LAMP_FULL;
        };
    }
}
