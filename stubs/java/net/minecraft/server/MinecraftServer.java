package net.minecraft.server;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;

/**
 * Stands in for Minecraft's server: its player list and its server-thread queue.
 */
public class MinecraftServer extends BlockableEventLoop {
    private static MinecraftServer current;

    /**
     * Joined players are held here directly, where Minecraft keeps them in its PlayerList.
     */
    public final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public MinecraftServer() {
        current = this;
    }

    public static MinecraftServer getCurrent() { return current; }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }
}
