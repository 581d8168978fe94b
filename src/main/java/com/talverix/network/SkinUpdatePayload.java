/*
 * Carries a player's UUID, raw skin bytes and slim-model flag as a custom packet under the
 * talverix:skin_update type. The writer emits UUID, VarInt length, bytes, then the boolean, and
 * the reader consumes them in exactly that order.
 */
package com.talverix.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Network payload for syncing skin data between server and clients.
 */
public record SkinUpdatePayload(UUID playerId, byte[] skinData, boolean isSlim) implements CustomPacketPayload {

    public static final Type<SkinUpdatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("talverix", "skin_update"));

    public static final StreamCodec<FriendlyByteBuf, SkinUpdatePayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeUUID(payload.playerId);
                buf.writeVarInt(payload.skinData.length);
                buf.writeBytes(payload.skinData);
                buf.writeBoolean(payload.isSlim);
            },
            buf -> {
                UUID playerId = buf.readUUID();
                int length = buf.readVarInt();
                // Checks the length before allocating, so a corrupt length such as 2000000 with
                // only 100 bytes left fails instead of creating a huge array.
                if (length < 0 || length > buf.readableBytes()) throw new IllegalArgumentException("Bad skin length " + length);
                byte[] data = new byte[length];
                buf.readBytes(data);
                boolean isSlim = buf.readBoolean();
                return new SkinUpdatePayload(playerId, data, isSlim);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
