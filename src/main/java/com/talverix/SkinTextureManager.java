/*
 * Turns skin PNGs, from local files or network bytes, into textures registered with the client
 * texture manager and returns their locations. Both loaders share one cache and one counter, so a
 * repeated key returns the earlier location and each new texture gets a distinct path; a read
 * failure yields null.
 */
package com.talverix;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Manages loading skin PNG data into textures.
 */
public final class SkinTextureManager {
    /**
     * Keys are a file's absolute path or a player-and-content string.
     */
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
    /**
     * Shared by both loaders, giving paths like skin_0 then skin_net_1.
     */
    private static int counter = 0;

    private SkinTextureManager() {}

    public static ResourceLocation loadTexture(File file) {
        String key = file.getAbsolutePath();
        ResourceLocation cached = CACHE.get(key);
        if (cached != null) return cached;

        try (FileInputStream fis = new FileInputStream(file)) {
            NativeImage image = NativeImage.read(fis);
            DynamicTexture texture = new DynamicTexture(image);
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(TalveRix.MODID, "skin_" + (counter++));
            Minecraft.getInstance().getTextureManager().register(location, texture);
            CACHE.put(key, location);
            return location;
        } catch (IOException e) {
            return null;
        }
    }

    public static ResourceLocation loadTextureFromBytes(byte[] data, UUID playerId) {
        // Combines the UUID with the hex of the bytes' hash, so identical re-sent data reuses its
        // texture while changed data registers a new one.
        String key = "net_" + playerId + "_" + Integer.toHexString(Arrays.hashCode(data));
        ResourceLocation cached = CACHE.get(key);
        if (cached != null) return cached;

        try {
            NativeImage image = NativeImage.read(new ByteArrayInputStream(data));
            DynamicTexture texture = new DynamicTexture(image);
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(TalveRix.MODID, "skin_net_" + (counter++));
            Minecraft.getInstance().getTextureManager().register(location, texture);
            CACHE.put(key, location);
            return location;
        } catch (IOException e) {
            return null;
        }
    }

    public static void clearCache() {
        // Forgets mappings only; later loads register new paths.
        CACHE.clear();
    }
}
