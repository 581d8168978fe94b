package com.talverix;

import com.talverix.network.SkinUpdatePayload;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(TalveRix.MODID)
public final class TalveRix {
    public static final String MODID = "talverix";

    /**
     * Holds the last accepted skin per player. These are replayed to each player who joins.
     */
    private static final Map<UUID, SkinUpdatePayload> SERVER_SKINS = new ConcurrentHashMap<>();

    public TalveRix(IEventBus modBus, ModContainer modContainer) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, TalveRix::registerPayloads);

        // Enable client-only features
        if (FMLLoader.getDist() == Dist.CLIENT) {
            // Client classes are only touched on the client, so a dedicated server never loads
            // them.
            TalveRixClient.init(modBus);
        }

        NeoForge.EVENT_BUS.register(this);
        System.out.println("[MineDashSkin] " + MODID + " loaded (" + FMLLoader.getDist() + ")");
    }

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // optional() lets peers without this mod still connect. "1" is the channel version.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playBidirectional(SkinUpdatePayload.TYPE, SkinUpdatePayload.CODEC,
                (payload, context) -> {
                    // One handler serves both directions; the flow decides which path runs.
                    if (context.flow().isClientbound()) {
                        // S2C: server sent us a skin -> apply on client
                        if (FMLLoader.getDist() == Dist.CLIENT) {
                            // enqueueWork moves the work to the main thread. The dist check keeps
                            // TalveRixClient from being loaded on a server.
                            context.enqueueWork(() -> TalveRixClient.handleSkinUpdate(payload));
                        }
                    } else if (isSkinPng(payload.skinData())) {
                        // C2S: client uploaded its skin -> store on server and broadcast to all clients
                        SkinUpdatePayload upload = new SkinUpdatePayload(
                                context.player().getUUID(), payload.skinData(), payload.isSlim());
                        // The entry is always keyed by the sending connection's player, never by
                        // the UUID inside the payload.
                        SERVER_SKINS.put(upload.playerId(), upload);
                        // The broadcast includes the sender.
                        PacketDistributor.sendToAllPlayers(upload);
                    }
                });
    }

    /** Whether the data is a PNG of a skin's size: 64x64 or 64x32. */
    private static boolean isSkinPng(byte[] data) {
        ByteBuffer png = ByteBuffer.wrap(data);
        // The 8-byte PNG signature comes first. The IHDR width is at offset 16 and height at 20,
        // both big-endian (ByteBuffer's default). The length check comes first, so reading 4 bytes
        // at offset 20 stays in bounds.
        return data.length > 24 && png.getLong(0) == 0x89504E470D0A1A0AL
                && png.getInt(16) == 64 && (png.getInt(20) == 64 || png.getInt(20) == 32);
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // This runs on the common pool so the site fetch below doesn't block login handling.
            CompletableFuture.runAsync(() -> {
                // Send the joining player all currently known skins
                for (SkinUpdatePayload skin : SERVER_SKINS.values()) {
                    PacketDistributor.sendToPlayer(player, skin);
                }
                // On dedicated server, fetch this player's skin from the site and broadcast
                if (FMLLoader.getDist() == Dist.DEDICATED_SERVER) {
                    SiteSyncService.fetchAndApplySkin(player);
                }
            });
        }
    }

    /**
     * Returns the last known skin payload for a player, or null if never received.
     */
    public static SkinUpdatePayload getSkin(UUID playerId) {
        return SERVER_SKINS.get(playerId);
    }

    /**
     * Sets and broadcasts a skin update for a player server-side.
     * Empty or null skin data removes the stored entry.
     */
    public static void setAndBroadcastSkin(UUID playerId, byte[] skinData, boolean isSlim) {
        // The payload is built before the branch so a removal is also broadcast. Clients treat
        // empty data as "drop the skin".
        SkinUpdatePayload payload = new SkinUpdatePayload(playerId, skinData, isSlim);
        if (skinData == null || skinData.length == 0) {
            SERVER_SKINS.remove(playerId);
        } else {
            SERVER_SKINS.put(playerId, payload);
        }
        PacketDistributor.sendToAllPlayers(payload);
    }

    /**
     * Restores a previously stored skin payload for a player and broadcasts it.
     * Pass null for original to remove the entry entirely.
     */
    public static void restoreSkin(UUID playerId, SkinUpdatePayload original) {
        if (original != null) {
            SERVER_SKINS.put(playerId, original);
            PacketDistributor.sendToAllPlayers(original);
        } else {
            SERVER_SKINS.remove(playerId);
            // An empty array tells clients to drop their stored skin for this player.
            PacketDistributor.sendToAllPlayers(new SkinUpdatePayload(playerId, new byte[0], false));
        }
    }
}
