package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

/**
 * Stands in for Minecraft's player entity.
 */
public class Player {
    private final GameProfile profile;

    /**
     * Holds only a profile, with no level or position.
     */
    public Player(GameProfile profile) {
        this.profile = profile;
    }

    public UUID getUUID() { return profile.getId(); }

    public GameProfile getGameProfile() { return profile; }
}
