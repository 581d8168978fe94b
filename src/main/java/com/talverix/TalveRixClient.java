package com.talverix;

import com.talverix.network.SkinUpdatePayload;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only initialisation — only ever loaded on the client.
 * Registering here keeps all client-specific code out of the dedicated server.
 */
@OnlyIn(Dist.CLIENT)
public final class TalveRixClient {

    private TalveRixClient() {}

    public static void init(IEventBus modBus) {
        // Registered on the game bus, not the mod bus, because these are in-game network events.
        NeoForge.EVENT_BUS.register(new ClientNetworkEvents());
        // SkinState reads the game directory when its class loads, so it is first touched here on
        // the client.
        SkinState.init(); // scan skin folders
        System.out.println("[MineDashSkin] client features loaded");
    }

    /** Called from the payload handler on the main thread. */
    public static void handleSkinUpdate(SkinUpdatePayload payload) {
        SkinSync.applyRemoteSkin(payload);
    }

    // ── Client-side network events ────────────────────────────────────────────

    public static class ClientNetworkEvents {

        @SubscribeEvent
        public void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
            // Upload the player's current local skin to the server after joining
            Minecraft mc = Minecraft.getInstance();
            // Deferred to the main thread. sendCurrentSkin returns early if the player doesn't
            // exist yet.
            mc.execute(SkinSync::sendCurrentSkin);
        }

        @SubscribeEvent
        public void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Remote skins are dropped so they don't carry over to the next server. The texture
            // cache is not cleared.
            SkinSync.clear();
        }
    }
}
