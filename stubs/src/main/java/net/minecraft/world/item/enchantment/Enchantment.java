// Stand-in for Minecraft's Enchantment (a plain subset of the data format, no effects), written from the mod's calls.
package net.minecraft.world.item.enchantment;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;

/**
 * Minecraft keeps most of these fields in a nested definition record next to a map of effect
 * components. This stub flattens the definition, has no effects at all, and holds slots as plain
 * strings rather than slot groups.
 */
public record Enchantment(Component description, HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems,
						  int weight, int maxLevel, Cost minCost, Cost maxCost, int anvilCost, List<String> slots,
						  HolderSet<Enchantment> exclusiveSet) {
	private static final Codec<HolderSet<Item>> ITEMS = RegistryCodecs.homogeneousList(Registries.ITEM);
	private static final Codec<HolderSet<Enchantment>> ENCHANTMENTS = RegistryCodecs.homogeneousList(Registries.ENCHANTMENT);
	/**
	 * Reads and writes only JSON trees, whereas the game's direct codec works with any DynamicOps.
	 * An "effects" field in the data is ignored on decode and never written.
	 */
	public static final Codec<Enchantment> DIRECT_CODEC = Codec.of(Enchantment::decode, (registries, e) -> e.encode(registries));
	/** A reference to a registered enchantment by its id, through the given registries. */
	public static final Codec<Holder<Enchantment>> CODEC = Codec.of((registries, json) -> registries == null
			? DataResult.error(() -> "No registries to look up enchantment " + json)
			: Identifier.CODEC.parse(registries, json).flatMap(id -> registries.lookupOrThrow(Registries.ENCHANTMENT)
					.get(ResourceKey.create(Registries.ENCHANTMENT, id)).<DataResult<Holder<Enchantment>>>map(DataResult::success)
					.orElseGet(() -> DataResult.error(() -> "Unknown enchantment: " + id))),
			(registries, holder) -> holder.unwrapKey().<DataResult<JsonElement>>map(k -> DataResult.success(new JsonPrimitive(k.identifier().toString())))
					.orElseGet(() -> DataResult.error(() -> "Unregistered enchantment " + holder)));

	public record Cost(int base, int perLevelAboveFirst) {
		public int calculate(int level) { return base + perLevelAboveFirst * (level - 1); }
	}

	public int getMinLevel() { return 1; }

	public int getMaxLevel() { return maxLevel; }

	public int getWeight() { return weight; }

	public int getMinCost(int level) { return minCost.calculate(level); }

	public int getMaxCost(int level) { return maxCost.calculate(level); }

	public boolean canEnchant(ItemStack stack) { return supportedItems.contains(stack.getItem().builtInRegistryHolder()); }

	public boolean isPrimaryItem(ItemStack stack) {
		return canEnchant(stack) && primaryItems.map(set -> set.contains(stack.getItem().builtInRegistryHolder())).orElse(true);
	}

	/** Whether the enchantment acts in that equipment slot (slot groups any, hand, armor, or one slot's name). */
	public boolean matchingSlot(EquipmentSlot slot) {
		return slots.contains("any") || slots.contains(slot.getName()) || slots.contains("armor") && slot.isArmor()
				|| slots.contains("hand") && (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
	}

	public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
		return !a.equals(b) && !a.value().exclusiveSet.contains(b) && !b.value().exclusiveSet.contains(a);
	}

	/** The name with the level in roman numerals (unless a one-level enchantment at level 1); curses are red. */
	public static Component getFullname(Holder<Enchantment> enchantment, int level) {
		MutableComponent name = Component.empty().append(enchantment.value().description())
				.withStyle(enchantment.is(EnchantmentTags.CURSE) ? ChatFormatting.RED : ChatFormatting.GRAY);
		if (level != 1 || enchantment.value().getMaxLevel() != 1) name.append(" ").append(Component.translatable("enchantment.level." + level));
		return name;
	}

	private static DataResult<Enchantment> decode(HolderLookup.Provider registries, JsonElement json) {
		try {
			JsonObject obj = json.getAsJsonObject();
			int weight = obj.get("weight").getAsInt(), maxLevel = obj.get("max_level").getAsInt();
			// Weight and max_level keep the game's ranges, but anvil_cost is accepted as any
			// integer here, where the game's codec rejects a negative value.
			if (weight < 1 || weight > 1024 || maxLevel < 1 || maxLevel > 255) return DataResult.error(() -> "weight or max_level out of range");
			List<String> slots = new ArrayList<>();
			if (obj.get("slots") instanceof JsonArray array) array.forEach(e -> slots.add(e.getAsString()));
			else slots.add(obj.get("slots").getAsString());
			return DataResult.success(new Enchantment(field(ComponentSerialization.CODEC, registries, obj, "description"),
					field(ITEMS, registries, obj, "supported_items"),
					obj.has("primary_items") ? Optional.of(field(ITEMS, registries, obj, "primary_items")) : Optional.empty(),
					weight, maxLevel, cost(obj, "min_cost"), cost(obj, "max_cost"), obj.get("anvil_cost").getAsInt(), List.copyOf(slots),
					obj.has("exclusive_set") ? field(ENCHANTMENTS, registries, obj, "exclusive_set") : HolderSet.direct(List.of())));
		} catch (RuntimeException e) {
			return DataResult.error(() -> "Bad enchantment: " + e.getMessage());
		}
	}

	private static <T> T field(Codec<T> codec, HolderLookup.Provider registries, JsonObject obj, String name) {
		if (!obj.has(name)) throw new IllegalStateException("missing " + name);
		return codec.parse(registries, obj.get(name)).mapError(m -> name + ": " + m).getOrThrow();
	}

	private static Cost cost(JsonObject obj, String name) {
		JsonObject cost = obj.getAsJsonObject(name);
		return new Cost(cost.get("base").getAsInt(), cost.get("per_level_above_first").getAsInt());
	}

	private DataResult<JsonElement> encode(HolderLookup.Provider registries) {
		JsonObject json = new JsonObject();
		try {
			json.add("description", ComponentSerialization.CODEC.encodeStart(registries, description).getOrThrow());
			json.add("supported_items", ITEMS.encodeStart(registries, supportedItems).getOrThrow());
			if (primaryItems.isPresent()) json.add("primary_items", ITEMS.encodeStart(registries, primaryItems.get()).getOrThrow());
			json.add("exclusive_set", ENCHANTMENTS.encodeStart(registries, exclusiveSet).getOrThrow());
		} catch (IllegalStateException e) {
			return DataResult.error(e::getMessage);
		}
		json.addProperty("weight", weight);
		json.addProperty("max_level", maxLevel);
		json.add("min_cost", costJson(minCost));
		json.add("max_cost", costJson(maxCost));
		json.addProperty("anvil_cost", anvilCost);
		JsonArray slotArray = new JsonArray();
		slots.forEach(slotArray::add);
		json.add("slots", slotArray);
		return DataResult.success(json);
	}

	private static JsonObject costJson(Cost cost) {
		JsonObject json = new JsonObject();
		json.addProperty("base", cost.base());
		json.addProperty("per_level_above_first", cost.perLevelAboveFirst());
		return json;
	}
}
