// Stand-in for Minecraft's MenuScreens (screen factories per menu type), written from the mod's calls.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public final class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	static {
		register(MenuType.ENCHANTMENT, EnchantmentScreen::new);
	}

	private MenuScreens() {
	}

	public static <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(
			MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
		if (SCREENS.putIfAbsent(type, constructor) != null) {
			throw new IllegalStateException("Duplicate registration for " + type);
		}
	}

	/** The screen registered for the menu's type, or null (with a warning) when there is none. */
	@SuppressWarnings("unchecked")
	public static <M extends AbstractContainerMenu> AbstractContainerScreen<M> create(M menu, Inventory inventory, Component title) {
		ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(menu.getType());
		if (constructor == null) {
			System.err.println("Failed to create screen for menu type: " + menu.getType());
			return null;
		}
		return constructor.create(menu, inventory, title);
	}

	@FunctionalInterface
	public interface ScreenConstructor<M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> {
		U create(M menu, Inventory inventory, Component title);
	}
}
