package net.minecraft.network.protocol;

/**
 * Stands in for Minecraft's packet direction.
 */
public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND;

    public boolean isClientbound() { return this == CLIENTBOUND; }
}
