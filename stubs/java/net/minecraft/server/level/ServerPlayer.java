package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/**
 * Stands in for Minecraft's player on the server; {@code received} holds what its remote client received.
 */
public class ServerPlayer extends Player {
    public final List<CustomPacketPayload> received = new CopyOnWriteArrayList<>();
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
}
