// Stand-in for Fabric API's ExtendedMenuType, written from the mod's calls.
package net.fabricmc.fabric.api.menu.v1;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.*;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
	private final ExtendedFactory<T, D> factory;
	private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

	public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
		super((id, inventory) -> {
			throw new UnsupportedOperationException("An extended menu type needs its opening data");
		}, FeatureFlags.VANILLA_SET);
		this.factory = factory;
		this.codec = codec;
	}

	/** The opening data travels through the codec, as it would over the network. */
	@Override
	@SuppressWarnings("unchecked")
	public T create(int containerId, Inventory inventory, Object openingData) {
		// Fabric API's create hands the data straight to the factory; this one encodes and decodes
		// it first. A codec that drops a field therefore shows up here, and the player needs a
		// level to supply the registries.
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), inventory.player.level().registryAccess());
		codec.encode(buf, (D) openingData);
		return factory.create(containerId, inventory, codec.decode(buf));
	}

	@FunctionalInterface
	public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
		T create(int syncId, Inventory inventory, D data);
	}
}
