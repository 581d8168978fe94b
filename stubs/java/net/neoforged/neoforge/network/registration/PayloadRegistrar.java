package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stands in for NeoForge's payload registrar: keeps each payload type's codec and handler for PacketDistributor.
 */
public class PayloadRegistrar {
    public static final Map<CustomPacketPayload.Type<?>, Registration> REGISTERED = new ConcurrentHashMap<>();

    public record Registration(StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec,
                               IPayloadHandler<CustomPacketPayload> handler) {}

    /**
     * Returns this same registrar with no optional flag, unlike NeoForge, which returns a
     * registrar that marks the payloads registered through it as optional.
     */
    public PayloadRegistrar optional() { return this; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type, new Registration((StreamCodec) codec, (IPayloadHandler) handler));
        return this;
    }
}
