// Stand-in for Minecraft's EnchantmentScreen (three offer rows, clue tooltip), written from the mod's calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Adds no click handling, so choosing a row does nothing here; the game's screen sends the chosen
 * row to the server and animates an open book.
 */
public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {
	private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/enchanting_table.png");
	private static final int ROW_X = 60, ROW_Y = 14, ROW_STEP = 19, ROW_W = 108;
	private static final int ROW = 0xFF6B5A8A, ROW_HOVERED = 0xFF8E7CB0, ROW_DISABLED = 0xFF4A4040;
	private static final int COST = 0xFF80FF20, COST_DISABLED = 0xFF407F10;

	public EnchantmentScreen(EnchantmentMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title, 176, 166);
	}

	private Player player() {
		return minecraft.player;
	}

	private int lapis() {
		return menu.getGoldCount();
	}

	private boolean affordable(int option) {
		Player player = player();
		return player.hasInfiniteMaterials()
				|| lapis() >= option + 1 && player.experienceLevel >= menu.costs[option];
	}

	private boolean overRow(int option, int mouseX, int mouseY) {
		return isHovering(ROW_X, ROW_Y + ROW_STEP * option, ROW_W, ROW_STEP - 1, mouseX, mouseY);
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractBackground(graphics, mouseX, mouseY, delta);
		graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, leftPos, topPos, 0f, 0f, imageWidth, imageHeight, 256, 256);
		for (int i = 0; i < 3; i++) {
			int cost = menu.costs[i];
			if (cost <= 0) continue;
			int x = leftPos + ROW_X;
			int y = topPos + ROW_Y + ROW_STEP * i;
			boolean ok = affordable(i);
			int color = !ok ? ROW_DISABLED : overRow(i, mouseX, mouseY) ? ROW_HOVERED : ROW;
			// Flat colour fills take the place of the game's row sprites, and no enchantment glyph
			// text is drawn beside the cost.
			graphics.fill(x, y, x + ROW_W, y + ROW_STEP, color);
			String text = Integer.toString(cost);
			graphics.text(font, text, x + ROW_W - 2 - font.width(text), y + 9, ok ? COST : COST_DISABLED, true);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		Player player = player();
		boolean creative = player.hasInfiniteMaterials();
		for (int i = 0; i < 3; i++) {
			int cost = menu.costs[i];
			int level = menu.levelClue[i];
			Optional<Holder<Enchantment>> clue = clue(i);
			if (!overRow(i, mouseX, mouseY) || cost <= 0 || level < 0 || clue.isEmpty()) continue;
			List<Component> lines = new ArrayList<>();
			lines.add(Component.translatable("container.enchant.clue", Enchantment.getFullname(clue.get(), level))
					.withStyle(ChatFormatting.WHITE));
			if (!creative) {
				lines.add(Component.literal(""));
				int needed = i + 1;
				if (player.experienceLevel < cost) {
					lines.add(Component.translatable("container.enchant.level.requirement", cost).withStyle(ChatFormatting.RED));
				} else {
					lines.add((needed == 1 ? Component.translatable("container.enchant.lapis.one")
							: Component.translatable("container.enchant.lapis.many", needed))
							.withStyle(lapis() >= needed ? ChatFormatting.GRAY : ChatFormatting.RED));
					lines.add((needed == 1 ? Component.translatable("container.enchant.level.one")
							: Component.translatable("container.enchant.level.many", needed))
							.withStyle(ChatFormatting.GRAY));
				}
			}
			graphics.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
			break;
		}
	}

	private Optional<Holder<Enchantment>> clue(int option) {
		int id = menu.enchantClue[option];
		if (id < 0) return Optional.empty();
		return minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(id).map(h -> h);
	}
}
