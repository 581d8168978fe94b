package net.neoforged.neoforge.network.handling;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Stands in for NeoForge's context of a received payload: its direction and the player on the receiving side.
 */
public record IPayloadContext(PacketFlow flow, Player player) {

    /** Runs the work on the receiving side's main thread. */
    public void enqueueWork(Runnable task) {
        (flow.isClientbound() ? Minecraft.getInstance() : ((ServerPlayer) player).getServer()).execute(task);
    }
}
