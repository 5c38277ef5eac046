// Stand-in for Minecraft's DataComponents (the components the mod and the host read), written from the mod's calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.enchantment.*;

public final class DataComponents {
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
			b -> b.persistent(Codec.intRange(1, 99)).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage",
			b -> b.persistent(ExtraCodecs.POSITIVE_INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DataComponentType<Integer> DAMAGE = register("damage",
			b -> b.persistent(ExtraCodecs.NON_NEGATIVE_INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	/**
	 * Custom name and the three enchantment components get no stream codec of their own here, so
	 * on the wire they travel as the codec's JSON text; Minecraft gives them dedicated network
	 * codecs.
	 */
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
			b -> b.persistent(ComponentSerialization.CODEC));
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments",
			b -> b.persistent(ItemEnchantments.CODEC));
	public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments",
			b -> b.persistent(ItemEnchantments.CODEC));
	public static final DataComponentType<Enchantable> ENCHANTABLE = register("enchantable",
			b -> b.persistent(Enchantable.CODEC));

	private DataComponents() {}

	private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
		return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
				builder.apply(DataComponentType.builder()).build());
	}
}
