package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Stands in for Minecraft's texture manager: the registered textures by location.
 */
public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new ConcurrentHashMap<>();

    public void register(ResourceLocation location, DynamicTexture texture) {
        // This only stores the texture, while Minecraft's manager also closes a texture it
        // replaces.
        textures.put(location, texture);
    }
}
