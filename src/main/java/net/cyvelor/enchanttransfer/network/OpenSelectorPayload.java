/*
 * Carries one block position across the network as a custom payload under the "open_selector"
 * identifier.
 */
package net.cyvelor.enchanttransfer.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenSelectorPayload(BlockPos tablePos) implements CustomPacketPayload {
    public static final Type<OpenSelectorPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("enchanttransfer", "open_selector"));

    /**
     * The codec writes exactly one block position and reads exactly one back, with nothing else on
     * the wire. Adding a record component means changing both lambdas, in the same order on each
     * side.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenSelectorPayload> CODEC =
            StreamCodec.of(
                    (b, p) -> b.writeBlockPos(p.tablePos()),
                    b -> new OpenSelectorPayload(b.readBlockPos())
            );

    @Override
    public Type<OpenSelectorPayload> type() {
        return ID;
    }
}
