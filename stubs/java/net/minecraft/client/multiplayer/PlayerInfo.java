package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

/**
 * Stands in for Minecraft's tab-list entry of a player, whose skin is the game's default.
 */
public class PlayerInfo {
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(ResourceLocation.fromNamespaceAndPath(
            "minecraft", "textures/entity/player/wide/steve.png"), null, null, null, PlayerSkin.Model.WIDE, true);

    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() { return profile; }

    /**
     * Always Steve here, while Minecraft picks a default from the profile's UUID.
     */
    public PlayerSkin getSkin() { return DEFAULT_SKIN; }
}
