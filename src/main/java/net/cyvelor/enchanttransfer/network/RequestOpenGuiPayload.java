/*
 * Sends one block position across the network as a custom payload registered under the
 * "request_open_gui" identifier.
 */
package net.cyvelor.enchanttransfer.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestOpenGuiPayload(BlockPos blockPos) implements CustomPacketPayload {
    public static final Type<RequestOpenGuiPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("enchanttransfer", "request_open_gui"));

    /**
     * Encoding and decoding mirror each other: one block position is written and one is read back.
     * Any new field must be added to both lambdas in the same order, or the payload will decode
     * wrongly.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestOpenGuiPayload> CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeBlockPos(p.blockPos()),
                    buf -> new RequestOpenGuiPayload(buf.readBlockPos())
            );

    @Override
    public Type<RequestOpenGuiPayload> type() {
        return ID;
    }
}
