// Stand-in for Minecraft's MenuType, written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.*;
import org.jetbrains.annotations.Nullable;

public class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<EnchantmentMenu> ENCHANTMENT = Registry.register(BuiltInRegistries.MENU,
			Identifier.withDefaultNamespace("enchantment"), new MenuType<>(EnchantmentMenu::new, FeatureFlags.VANILLA_SET));

	private final MenuSupplier<T> constructor;

	public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) { this.constructor = constructor; }

	public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

	/** What the client calls with the server's opening data; a plain menu type has none. */
	public T create(int containerId, Inventory inventory, @Nullable Object openingData) { return create(containerId, inventory); }

	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T create(int containerId, Inventory inventory);
	}
}
