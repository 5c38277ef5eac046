/*
 * Draws deck information onto the enchantment screen from the flag bits the menu exposes through
 * DeckInfluenceView. The background pass marks each row that has an offer and is deck-influenced,
 * dimming it first when its no-reserve bit is set. The tooltip pass finds the row under the mouse
 * and appends an influence line, plus a no-reserve line for unaffordable rows, before handing the
 * list to the vanilla tooltip call.
 */
package net.cyvelor.enchanttransfer.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.ArrayList;
import java.util.List;

import net.cyvelor.enchanttransfer.library.DeckInfluenceView;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client side: marks offers influenced by decks, explains the mark in the tooltip, and dims offers
 * the decks cannot afford. The refusal itself happens in the menu.
 */
@Mixin(EnchantmentScreen.class)
public abstract class EnchantmentScreenMixin extends AbstractContainerScreen<EnchantmentMenu> {

    /**
     * Row geometry: rows start at (60, 14) from the panel's top-left, are 108 pixels wide and
     * repeat every 19 pixels downward.
     */
    @Unique
    private static final int OPTION_X = 60;
    @Unique
    private static final int OPTION_Y = 14;
    @Unique
    private static final int OPTION_STEP = 19;
    @Unique
    private static final int OPTION_W = 108;
    @Unique
    private static final int DIM = 0xA0101010;
    @Unique
    private static final int MARK_W = 5;
    @Unique
    private static final int MARK_H = 7;
    @Unique
    private static final int MARK_INSET = 2;
    @Unique
    private static final int MARK_BORDER = 0xFFD2962A;
    @Unique
    private static final int MARK_FACE = 0xFF8B5CF6;
    @Unique
    private static final int MARK_GEM = 0xFFF6E0FF;

    private EnchantmentScreenMixin(EnchantmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 0, 0);
    }

    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void enchanttransfer$drawInfluenceMarks(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        for (int option = 0; option < 3; option++) {
            if (!this.enchanttransfer$isMarked(option)) {
                continue;
            }
            // Dim the row when the decks cannot afford this offer.
            if (this.enchanttransfer$lacksReserve(option)) {
                // The fill leaves a one-pixel margin; for option 1 it covers (61, 34) to (167, 51)
                // relative to the panel.
                int ox = this.leftPos + OPTION_X;
                int oy = this.topPos + OPTION_Y + OPTION_STEP * option;
                ctx.fill(ox + 1, oy + 1, ox + OPTION_W - 1, oy + OPTION_STEP - 1, DIM);
            }
            // Small gem marker at the right edge of the row.
            int x = this.leftPos + OPTION_X + OPTION_W - MARK_INSET - MARK_W;
            int y = this.topPos + OPTION_Y + OPTION_STEP * option + MARK_INSET;
            // Border first, then a face inset one pixel on each side, then a single gem pixel at
            // (x+2, y+3), each fill drawn over the previous one.
            ctx.fill(x, y, x + MARK_W, y + MARK_H, MARK_BORDER);
            ctx.fill(x + 1, y + 1, x + MARK_W - 1, y + MARK_H - 1, MARK_FACE);
            ctx.fill(x + MARK_INSET, y + MARK_INSET + 1, x + MARK_INSET + 1, y + MARK_INSET + 2, MARK_GEM);
        }
    }

    @WrapOperation(method = "extractRenderState",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;setComponentTooltipForNextFrame(Lnet/minecraft/client/gui/Font;Ljava/util/List;II)V"))
    private void enchanttransfer$addInfluenceLine(GuiGraphicsExtractor ctx, Font font,
                                                  List<Component> lines, int mouseX, int mouseY, Operation<Void> original) {
        // A result of -1 means the mouse is outside all rows, which skips the extra lines.
        int option = this.enchanttransfer$optionAt(mouseX, mouseY);
        if (option >= 0 && this.enchanttransfer$isMarked(option)) {
            // The extra lines go into a copy, so the list passed in by the caller is left
            // unchanged.
            lines = new ArrayList<>(lines);
            lines.add(Component.translatable("enchanttransfer.enchanting.deck_influenced").withStyle(ChatFormatting.LIGHT_PURPLE));
            // The no-reserve line goes with the row's dimming.
            if (this.enchanttransfer$lacksReserve(option)) {
                lines.add(Component.translatable("enchanttransfer.enchanting.no_reserve").withStyle(ChatFormatting.RED));
            }
        }
        original.call(ctx, font, lines, mouseX, mouseY);
    }

    @Unique
    private boolean enchanttransfer$isMarked(int option) {
        // A row whose cost is 0 or less is never marked, whatever its flag bits say.
        return this.menu.costs[option] > 0 && ((DeckInfluenceView) this.menu).enchanttransfer$isDeckInfluenced(option);
    }

    @Unique
    private boolean enchanttransfer$lacksReserve(int option) {
        return ((DeckInfluenceView) this.menu).enchanttransfer$lacksReserve(option);
    }

    @Unique
    private int enchanttransfer$optionAt(int mouseX, int mouseY) {
        int dx = mouseX - this.leftPos - OPTION_X;
        int dy = mouseY - this.topPos - OPTION_Y;
        // For example, dy 40 gives 40 / 19 = 2, the third row, while dy 57 equals 19 * 3 and
        // already falls outside.
        if (dx < 0 || dx >= OPTION_W || dy < 0 || dy >= OPTION_STEP * 3) {
            return -1;
        }
        return dy / OPTION_STEP;
    }
}
