package com.talverix;

import com.talverix.network.SkinUpdatePayload;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Manages sending the local player's skin to the server and applying
 * remote players' skins received from the server.
 */
public final class SkinSync {
    /**
     * Keyed by player UUID. This also holds the local player's own skin, put here by
     * sendCurrentSkin.
     */
    private static final Map<UUID, PlayerSkin> REMOTE_SKINS = new ConcurrentHashMap<>();

    private SkinSync() {}

    /**
     * Applies a skin received from the server for a remote player.
     */
    public static void applyRemoteSkin(SkinUpdatePayload payload) {
        // Null or empty data removes the entry, so getPlayerSkin returns null for that player.
        if (payload.skinData() == null || payload.skinData().length == 0) {
            // Empty means remove custom skin
            REMOTE_SKINS.remove(payload.playerId());
            return;
        }

        ResourceLocation texture = SkinTextureManager.loadTextureFromBytes(payload.skinData(), payload.playerId());
        // If the bytes can't be decoded, the player's previous entry is left in place.
        if (texture != null) {
            PlayerSkin.Model model = payload.isSlim() ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE;
            PlayerSkin skin = new PlayerSkin(texture, null, null, null, model, true);
            REMOTE_SKINS.put(payload.playerId(), skin);
        }
    }

    /**
     * Returns the remote skin for a player, or null if not set.
     */
    public static PlayerSkin getPlayerSkin(UUID playerId) {
        return REMOTE_SKINS.get(playerId);
    }

    public static void clear() {
        REMOTE_SKINS.clear();
    }

    /**
     * Sends the player's current skin to the server.
     * Called when the player joins the world.
     */
    public static void sendCurrentSkin() {
        // Called on main thread after player joins
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        File skinFile = SkinState.getActiveSkinFile();
        // With no skin file, nothing is uploaded and the server keeps whatever it already holds.
        if (skinFile == null || !skinFile.exists()) return;

        try {
            byte[] data = Files.readAllBytes(skinFile.toPath());
            boolean isSlim = SkinState.isActiveSkinSlim();

            // Also load the texture for our own rendering
            ResourceLocation texture = SkinTextureManager.loadTexture(skinFile);
            // If the texture fails to load, the upload still goes ahead; the server checks the
            // bytes itself.
            if (texture != null) {
                PlayerSkin.Model model = isSlim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE;
                PlayerSkin skin = new PlayerSkin(texture, null, null, null, model, true);
                // The skin is stored under our own UUID so the local player renders with the skin
                // that was sent.
                REMOTE_SKINS.put(mc.player.getUUID(), skin);
            }

            SkinUpdatePayload payload = new SkinUpdatePayload(mc.player.getUUID(), data, isSlim);
            // The server replaces the UUID in this payload with the sender's own.
            PacketDistributor.sendToServer(payload);
        } catch (Exception e) {
            // Read and send errors are only logged.
            System.err.println("[MineDashSkin] Failed to send skin: " + e.getMessage());
        }
    }
}
