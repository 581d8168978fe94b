package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Stands in for NeoForge's client connection events.
 */
public class ClientPlayerNetworkEvent extends Event {

    public static class LoggingIn extends ClientPlayerNetworkEvent {}

    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
