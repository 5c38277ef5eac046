// Stand-in for Minecraft's ItemStack (an item, a count and a component map), written from the mod's calls.
package net.minecraft.world.item;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0, Map.of());
	public static final Codec<ItemStack> CODEC = Codec.of(
			(registries, json) -> ItemStackTemplate.CODEC.parse(registries, json).map(ItemStackTemplate::create),
			(registries, stack) -> stack.isEmpty() ? DataResult.error(() -> "Empty ItemStack not allowed")
					: ItemStackTemplate.CODEC.encodeStart(registries, ItemStackTemplate.fromNonEmptyStack(stack)));
	/** Like CODEC, but an empty stack is written and read as an empty object. */
	public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(
			(registries, json) -> json instanceof JsonNull || json instanceof JsonObject o && o.isEmpty()
					? DataResult.success(EMPTY) : CODEC.parse(registries, json),
			(registries, stack) -> stack.isEmpty() ? DataResult.success(new JsonObject()) : CODEC.encodeStart(registries, stack));

	@Nullable
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) { this(item.asItem(), count, item.asItem().components()); }

	ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Object> components) {
		this.item = item;
		this.count = count;
		this.components = new LinkedHashMap<>(components);
	}

	Map<DataComponentType<?>, Object> componentMap() { return components; }

	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }

	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) { if (this != EMPTY) this.count = count; }

	public void grow(int amount) { setCount(count + amount); }

	public void shrink(int amount) { grow(-amount); }

	public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }

	public ItemStack split(int amount) {
		ItemStack part = copyWithCount(Math.min(amount, getCount()));
		shrink(part.getCount());
		return part;
	}

	public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components); }

	public ItemStack copyWithCount(int count) {
		ItemStack copy = copy();
		copy.setCount(count);
		return copy;
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value != null ? value : fallback;
	}

	public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T set(DataComponentType<T> type, @Nullable T value) {
		if (this == EMPTY) return null;
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }

	public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

	public boolean isStackable() { return getMaxStackSize() > 1 && !isDamaged(); }

	/**
	 * The game also treats a stack with the unbreakable component as not damageable, while this
	 * stub ignores that component.
	 */
	public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

	public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

	public int getDamageValue() { return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage()); }

	public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage())); }

	public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

	/** Damages the item; at its maximum damage it breaks (the stack shrinks). Players with infinite materials take no damage. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		if (!isDamageableItem() || amount <= 0 || entity instanceof Player player && player.hasInfiniteMaterials()) return;
		// The game does nothing here on the client, lets enchantments such as Unbreaking reduce
		// the damage first, and plays a break effect when the stack breaks; this stub does none of
		// these.
		setDamageValue(getDamageValue() + amount);
		if (getDamageValue() >= getMaxDamage()) shrink(1);
	}

	public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
		hurtAndBreak(amount, entity, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public boolean is(Item other) { return getItem() == other; }

	public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
	}

	public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		return custom != null ? custom : getItem().getName(this);
	}

	public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }

	public boolean isEnchantable() { return has(DataComponents.ENCHANTABLE) && getEnchantments().isEmpty(); }

	/** Adds or raises an enchantment; an enchanted book keeps it as a stored enchantment. */
	public void enchant(Holder<Enchantment> enchantment, int level) {
		DataComponentType<ItemEnchantments> type = is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
		ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(getOrDefault(type, ItemEnchantments.EMPTY));
		enchantments.upgrade(enchantment, level);
		set(type, enchantments.toImmutable());
	}

	/** The name, the item's own lines, then stored and applied enchantments. */
	public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		if (isEmpty()) return lines;
		lines.add(getHoverName());
		getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		// Only enchantment lines follow here, while the game's tooltip also shows lore, attribute
		// modifiers and, with advanced tooltips, durability and the item id.
		for (DataComponentType<ItemEnchantments> type : List.of(DataComponents.STORED_ENCHANTMENTS, DataComponents.ENCHANTMENTS)) {
			getOrDefault(type, ItemEnchantments.EMPTY).entrySet().forEach(e -> lines.add(Enchantment.getFullname(e.getKey(), e.getValue())));
		}
		return lines;
	}

	public boolean isBarVisible() { return getItem().isBarVisible(this); }

	public int getBarWidth() { return getItem().getBarWidth(this); }

	public int getBarColor() { return getItem().getBarColor(this); }

	public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

	public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

	public boolean overrideStackedOnOther(Slot slot, ClickAction action, Player player) {
		return getItem().overrideStackedOnOther(this, slot, action, player);
	}

	public boolean overrideOtherStackedOnMe(ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
		return getItem().overrideOtherStackedOnMe(this, other, slot, action, player, access);
	}

	@Override
	public String toString() { return getCount() + " " + getItem(); }
}
