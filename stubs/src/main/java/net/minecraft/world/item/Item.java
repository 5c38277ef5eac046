// Stand-in for Minecraft's Item (default components and the overridable item hooks), written from the mod's calls.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.util.Mth;
import net.minecraft.world.*;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	private final Map<DataComponentType<?>, Object> components;
	@Nullable
	private final ResourceKey<Item> id;

	public Item(Properties properties) {
		this.components = Collections.unmodifiableMap(new LinkedHashMap<>(properties.components));
		// The game's Item constructor fails when the properties carry no id, while this stub
		// allows it and falls back to the registry key.
		this.id = properties.id;
	}

	@Override
	public Item asItem() { return this; }

	/** The default components every new stack of this item starts with. */
	public Map<DataComponentType<?>, Object> components() { return components; }

	public Holder.Reference<Item> builtInRegistryHolder() { return (Holder.Reference<Item>) BuiltInRegistries.ITEM.wrapAsHolder(this); }

	@Nullable
	protected Identifier idOrNull() { return id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this); }

	public String getDescriptionId() {
		Identifier key = idOrNull();
		return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
	}

	public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }


	/**
	 * This stub always passes, while the game's default first acts on components such as a
	 * consumable one.
	 */
	public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

	public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) { return false; }

	public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) { return false; }

	public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }

	public int getBarWidth(ItemStack stack) { return Math.clamp(Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage()), 0, 13); }

	/** Green to red as the damage grows, like the game's durability bar. */
	public int getBarColor(ItemStack stack) {
		float left = Math.max(0.0F, (stack.getMaxDamage() - stack.getDamageValue()) / (float) stack.getMaxDamage());
		return Mth.hsvToRgb(left / 3.0F, 1.0F, 1.0F);
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
	}

	@Override
	public String toString() {
		Identifier key = idOrNull();
		return key == null ? super.toString() : key.toString();
	}

	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
		@Nullable
		private ResourceKey<Item> id;

		public Properties() {
			// Only stack size and enchantments are set here, while the game's defaults also
			// include rarity, lore, repair cost and more.
			components.put(DataComponents.MAX_STACK_SIZE, 64);
			components.put(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		}

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}

		public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

		public Properties durability(int max) {
			component(DataComponents.MAX_DAMAGE, max);
			component(DataComponents.DAMAGE, 0);
			return stacksTo(1);
		}

		public Properties enchantable(int value) { return component(DataComponents.ENCHANTABLE, new Enchantable(value)); }
	}

	public interface TooltipContext {
		TooltipContext EMPTY = () -> null;

		@Nullable
		HolderLookup.Provider registries();

		static TooltipContext of(Level level) { return level::registryAccess; }
	}
}
