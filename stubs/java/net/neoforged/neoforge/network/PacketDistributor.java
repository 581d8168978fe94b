package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Stands in for NeoForge's network: payloads pass through their registered codec to their handler, or for a remote
 * client to its ServerPlayer's {@code received}.
 */
public final class PacketDistributor {

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        // This is delivered in-process straight to the handler for the current server's player,
        // with no connection.
        receive(payload, PacketFlow.SERVERBOUND, MinecraftServer.getCurrent().getPlayer(Minecraft.getInstance().player.getUUID()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            receive(payload, PacketFlow.CLIENTBOUND, mc.player);
        } else {
            // A remote client's handler never runs here: the decoded copy is only recorded, where
            // NeoForge sends it over that player's connection.
            player.received.add(transfer(payload));
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        for (ServerPlayer player : MinecraftServer.getCurrent().players) sendToPlayer(player, payload);
    }

    /** A payload arriving on the side that {@code flow} names, for {@code player} there. */
    public static void receive(CustomPacketPayload payload, PacketFlow flow, Player player) {
        PayloadRegistrar.REGISTERED.get(payload.type()).handler().handle(transfer(payload), new IPayloadContext(flow, player));
    }

    private static CustomPacketPayload transfer(CustomPacketPayload payload) {
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = PayloadRegistrar.REGISTERED.get(payload.type()).codec();
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
