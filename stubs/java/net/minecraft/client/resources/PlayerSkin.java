package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/**
 * Stands in for Minecraft's player skin: its texture and model.
 */
public record PlayerSkin(ResourceLocation texture, String textureUrl, ResourceLocation capeTexture,
                         ResourceLocation elytraTexture, Model model, boolean secure) {

    public enum Model { SLIM, WIDE }
}
