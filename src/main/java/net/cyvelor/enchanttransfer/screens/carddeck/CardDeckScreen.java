/*
 * Draws the card deck menu on the client: a framed plate with a title band, one row holding a
 * points bar and a reserve bar, and framed cells behind the deck grid, player inventory and
 * hotbar. Each frame the bars and tooltips read storedPoints and reserve from the menu, so they
 * follow every change the menu saves into the deck. barX, barW and barY fit each bar into the rest
 * of its 78-pixel half after the label. overHalf uses the same halves to pick which tooltip shows.
 */
package net.cyvelor.enchanttransfer.screens.carddeck;

import java.util.ArrayList;
import java.util.List;

import net.cyvelor.enchanttransfer.item.CardWear;
import net.cyvelor.enchanttransfer.item.DeckKind;
import net.cyvelor.enchanttransfer.library.DeckCardStorage;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client UI for the card deck.
 */
@Environment(EnvType.CLIENT)
public class CardDeckScreen extends AbstractContainerScreen<CardDeckMenu> {

    private static final int FRAME = 0xFF8A6030;
    private static final int INNER = 0xFF5A3A18;
    private static final int BG = 0xFF1E160E;
    private static final int TITLE = 0xFFC89030;
    private static final int TITLE_LINE = 0xFF8A6020;
    private static final int SLOT_BORDER = 0xFF3A2810;
    private static final int SLOT_BG = 0xFF0E0A06;
    private static final int TITLE_COL = 0xFF3A2008;

    // Points and reserve labels with their bars share one row; each takes one half.
    private static final int ROW_Y = 20;
    private static final int BAR_H = 5;
    private static final int LABEL_GAP = 3;
    private static final int POINTS_X = 8;
    /**
     * The points half spans 8 to 86, so the reserve half starting at 90 leaves a 4-pixel gap and
     * the halves never overlap.
     */
    private static final int RESERVE_X = 90;

    /** Width of each half of the row. */
    private static final int HALF_W = 78;
    private static final int LABEL_COL = 0xFFC8B090;

    public CardDeckScreen(CardDeckMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, CardDeckMenu.IMAGE_WIDTH, CardDeckMenu.IMAGE_HEIGHT);
    }

    @Override
    protected void init() {
        // For the centering below, a 60-pixel title in the 176-pixel image gives titleLabelX =
        // (176 - 60) / 2 = 58.
        super.init();
        // Center the title over the image.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // Label coordinates are relative to the image, while extractBackground adds leftPos and
        // topPos itself.
        context.text(this.font, this.title, this.titleLabelX, this.titleLabelY, TITLE_COL, false);
        context.text(this.font, pointsLabel(), POINTS_X, ROW_Y, LABEL_COL, false);
        context.text(this.font, reserveLabel(), RESERVE_X, ROW_Y, LABEL_COL, false);
    }

    private static Component pointsLabel() {
        return Component.translatable("enchanttransfer.deck.gui.points");
    }

    private static Component reserveLabel() {
        return Component.translatable("enchanttransfer.deck.gui.reserve");
    }

    /** x of a bar: right after its label within the half starting at {@code halfX}. */
    private int barX(int halfX, Component label) {
        // For example, a 30-pixel label in the half at 8 puts the bar at 8 + 30 + 3 = 41.
        return halfX + this.font.width(label) + LABEL_GAP;
    }

    private int barW(int halfX, Component label) {
        // The bar runs to the end of its half: 8 + 78 - 41 = 45 in the example above. The floor of
        // 8 keeps a bar visible even when a long label leaves no room, letting it run past the
        // half.
        return Math.max(8, halfX + HALF_W - this.barX(halfX, label));
    }

    /** Both bars share one row, vertically centered on their labels' text. */
    private int barY() {
        // With a line height of 9, the bar sits at 20 + (9 - 1 - 5) / 2 = 21, matching the label's
        // glyphs.
        return ROW_Y + (this.font.lineHeight - 1 - BAR_H) / 2;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractBackground(context, mouseX, mouseY, delta);

        int x = this.leftPos;
        int y = this.topPos;

        // Double-line frame + solid flat plate.
        context.fill(x, y, x + this.imageWidth, y + this.imageHeight, FRAME);
        context.fill(x + 2, y + 2, x + this.imageWidth - 2, y + this.imageHeight - 2, INNER);
        context.fill(x + 3, y + 3, x + this.imageWidth - 3, y + this.imageHeight - 3, BG);

        // Painted title band.
        context.fill(x + 5, y + 4, x + this.imageWidth - 5, y + 16, TITLE);
        context.fill(x + 5, y + 16, x + this.imageWidth - 5, y + 17, TITLE_LINE);

        DeckKind kind = this.menu.getKind();
        int points = this.menu.storedPoints();
        // The reserve's maximum is counted as every stored point at full UNITS_PER_POINT, the same
        // figure the reserve tooltip shows.
        int fullReserve = points * CardWear.UNITS_PER_POINT;
        // OR-ing in 0xFF000000 makes the kind's color opaque; a menu with no kind falls back to
        // the title color.
        bar(context, x + this.barX(POINTS_X, pointsLabel()), y + this.barY(), this.barW(POINTS_X, pointsLabel()),
                (float) points / DeckCardStorage.CAPACITY_POINTS,
                0xFF000000 | (kind != null ? kind.barColor() : TITLE));
        // An empty deck has a full reserve of zero, so the ratio is set to 0 instead of dividing
        // by zero.
        float reserveLeft = fullReserve <= 0 ? 0F : (float) this.menu.reserve() / fullReserve;
        // Hue is reserveLeft / 3, so the bar shifts from red when worn out to green at full
        // reserve.
        bar(context, x + this.barX(RESERVE_X, reserveLabel()), y + this.barY(), this.barW(RESERVE_X, reserveLabel()),
                reserveLeft, 0xFF000000 | Mth.hsvToRgb(reserveLeft / 3F, 1F, 1F));

        // Deck grid, each slot as a framed cell.
        for (int row = 0; row < CardDeckMenu.ROWS; row++) {
            for (int col = 0; col < CardDeckMenu.COLS; col++) {
                slot(context,
                        x + CardDeckMenu.GRID_X + col * 18,
                        y + CardDeckMenu.GRID_Y + row * 18);
            }
        }
        // Separator between deck grid and player inventory, with a small marker in the middle.
        int sepY = y + CardDeckMenu.INV_Y - 9;
        // The separator lies 9 pixels above the first inventory row, between the grid margins.
        context.fill(x + CardDeckMenu.GRID_X, sepY, x + this.imageWidth - CardDeckMenu.GRID_X, sepY + 1, SLOT_BORDER);
        // The marker is 4 pixels wide and 3 tall, centered on the image's middle column and
        // straddling the separator line.
        context.fill(x + this.imageWidth / 2 - 2, sepY - 1, x + this.imageWidth / 2 + 2, sepY + 2, TITLE);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < CardDeckMenu.COLS; col++) {
                slot(context, x + CardDeckMenu.GRID_X + col * 18, y + CardDeckMenu.INV_Y + row * 18);
            }
        }
        for (int col = 0; col < CardDeckMenu.COLS; col++) {
            slot(context, x + CardDeckMenu.GRID_X + col * 18, y + CardDeckMenu.HOTBAR_Y);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // The parent runs first, so hovered slots keep their item tooltips before a half of the
        // points row is checked.
        super.extractTooltip(context, mouseX, mouseY);
        int points = this.menu.storedPoints();
        if (this.overHalf(mouseX, mouseY, POINTS_X)) {
            context.setTooltipForNextFrame(
                    this.font,
                    this.wrapped(
                            Component.translatable("enchanttransfer.deck.gui.points_value",
                                    points, DeckCardStorage.CAPACITY_POINTS),
                            Component.translatable("enchanttransfer.deck.gui.points_hint")
                                    .withStyle(ChatFormatting.GRAY)
                    ),
                    mouseX, mouseY);
        } else if (this.overHalf(mouseX, mouseY, RESERVE_X)) {
            context.setTooltipForNextFrame(
                    this.font,
                    this.wrapped(
                            Component.translatable("enchanttransfer.deck.gui.reserve_value",
                                    CardWear.format(this.menu.reserve()),
                                    CardWear.format(points * CardWear.UNITS_PER_POINT)),
                            Component.translatable("enchanttransfer.deck.gui.reserve_hint")
                                    .withStyle(ChatFormatting.GRAY)
                    ),
                    mouseX, mouseY);
        }
    }

    /** Wraps each line so the tooltip cannot outgrow the screen. */
    private static final int TOOLTIP_MAX_WIDTH = 200;

    /**
     * Each line is split at 200 pixels and appended in order, so the value lines come before the
     * grey hint lines.
     */
    private List<FormattedCharSequence> wrapped(Component... lines) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (Component line : lines) {
            out.addAll(this.font.split(line, TOOLTIP_MAX_WIDTH));
        }
        return out;
    }

    /**
     * The hit area covers the whole half, label and bar, from one pixel above the row to one text
     * line below it.
     */
    private boolean overHalf(int mouseX, int mouseY, int halfX) {
        int barX = this.leftPos + halfX;
        int barY = this.topPos + ROW_Y;
        return mouseX >= barX && mouseX < barX + HALF_W
                && mouseY >= barY - 1 && mouseY < barY + this.font.lineHeight;
    }

    /**
     * Draws a one-pixel border, a dark well, then the filled part. For example, width 45 at 32 of
     * 64 points gives Math.round(22.5) = 23 pixels. Clamping keeps an overfull ratio inside the
     * bar.
     */
    private static void bar(GuiGraphicsExtractor context, int x, int y, int width, float fill, int color) {
        context.fill(x - 1, y - 1, x + width + 1, y + BAR_H + 1, SLOT_BORDER);
        context.fill(x, y, x + width, y + BAR_H, SLOT_BG);
        int w = Math.round(width * Mth.clamp(fill, 0F, 1F));
        if (w > 0) {
            context.fill(x, y, x + w, y + BAR_H, color);
        }
    }

    /** 18x18 cell: a slightly lighter border and a near-black well behind. */
    private static void slot(GuiGraphicsExtractor context, int x, int y) {
        // The border spans x - 1 to x + 17 around the 16x16 well at the slot's own item position.
        context.fill(x - 1, y - 1, x + 17, y + 17, SLOT_BORDER);
        context.fill(x, y, x + 16, y + 16, SLOT_BG);
    }
}
