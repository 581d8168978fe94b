package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

/**
 * Stands in for Minecraft's player on this client.
 */
public class LocalPlayer extends Player {

    public LocalPlayer(GameProfile profile) {
        super(profile);
    }
}
