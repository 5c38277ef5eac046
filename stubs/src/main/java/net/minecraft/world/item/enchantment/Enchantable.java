// Stand-in for Minecraft's Enchantable component, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.*;

public record Enchantable(int value) {
	public static final Codec<Enchantable> CODEC = Codec.INT
			.validate(v -> v > 0 ? DataResult.success(v) : DataResult.error(() -> "Enchantment value must be positive: " + v))
			.fieldOf("value").codec().xmap(Enchantable::new, Enchantable::value);
}
