// Stand-in for Minecraft's AbstractContainerScreen, written from the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;

/**
 * Only draws slots, labels, the carried stack and tooltips; the game's screen also handles clicks,
 * drags and key presses on slots.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected final Inventory playerInventory;
	protected final Component playerInventoryTitle = Component.translatable("container.inventory");
	protected int imageWidth;
	protected int imageHeight;
	protected int leftPos;
	protected int topPos;
	protected int titleLabelX = 8;
	protected int titleLabelY = 6;
	protected int inventoryLabelX = 8;
	protected int inventoryLabelY;
	protected Slot hoveredSlot;

	protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
		super(title);
		this.menu = menu;
		this.playerInventory = inventory;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.inventoryLabelY = imageHeight - 94;
	}

	public T getMenu() {
		return menu;
	}

	@Override
	protected void init() {
		this.leftPos = (this.width - this.imageWidth) / 2;
		this.topPos = (this.height - this.imageHeight) / 2;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		graphics.pose().pushMatrix();
		graphics.pose().translate(leftPos, topPos);
		hoveredSlot = null;
		// Draws each slot's item only; the game's screen also paints a highlight over the hovered
		// slot.
		for (Slot slot : menu.slots) {
			graphics.item(slot.getItem(), slot.x, slot.y);
			if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) hoveredSlot = slot;
		}
		extractLabels(graphics, mouseX, mouseY);
		graphics.pose().popMatrix();
		graphics.item(menu.getCarried(), mouseX - 8, mouseY - 8);
		extractTooltip(graphics, mouseX, mouseY);
	}

	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
		graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
	}

	protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		if (menu.getCarried().isEmpty() && hoveredSlot != null && !hoveredSlot.getItem().isEmpty()) {
			graphics.setComponentTooltipForNextFrame(font, getTooltipFromContainerItem(hoveredSlot.getItem()), mouseX, mouseY);
		}
	}

	protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
		return stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
	}

	protected boolean isHovering(int x, int y, int width, int height, int mouseX, int mouseY) {
		int mx = mouseX - leftPos;
		int my = mouseY - topPos;
		return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
	}
}
