package com.talverix;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * On a dedicated server, fetches a player's skin from the website
 * by nick and broadcasts it to all connected clients under the player's UUID.
 *
 * Uses {@code java.net.http.HttpClient} for HTTP requests.
 */
public final class SiteSyncService {

    /**
     * Overridable with the system property talverix.backendUrl. The request path is appended
     * directly, so the value should have no trailing slash.
     */
    private static final String BACKEND_URL = System.getProperty("talverix.backendUrl", "https://skinsite.example");
    /**
     * Shared by all fetches. The 6 s connect timeout is separate from the 8 s whole-request
     * timeout set on each request.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(6))
            .build();

    private SiteSyncService() {}

    /**
     * Fetches the player's skin from the site backend by nick.
     * If found, stores it via {@link TalveRix#setAndBroadcastSkin} so it is broadcast
     * to all current and future clients.
     *
     * Should be called asynchronously to avoid blocking the server thread.
     *
     * @param player The joining server player. Uses getUUID() for broadcasting
     *               and the profile name for the site query parameter.
     */
    public static void fetchAndApplySkin(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        // A player with no server has no clients to broadcast to.
        if (server == null) return;

        // nick is used for the site API lookup; uuid is used for in-game broadcasting
        String nick = player.getGameProfile().getName();
        UUID uuid   = player.getUUID();

        try {
            // The nick is URL-encoded so any character in it stays inside the query value.
            String url = BACKEND_URL + "/api/profile/skin?nick=" +
                    URLEncoder.encode(nick, StandardCharsets.UTF_8);

            HttpRequest req = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(8))
                    .GET()
                    .build();

            // This call blocks the calling thread until the response arrives or the timeout hits.
            HttpResponse<byte[]> resp = HTTP.send(req, HttpResponse.BodyHandlers.ofByteArray());

            // Bodies of 24 bytes or fewer are ignored. This is the same minimum length that
            // isSkinPng in TalveRix requires.
            if (resp.statusCode() == 200 && resp.body() != null && resp.body().length > 24) {
                // If the header is missing or has any other value, the wide model is used.
                boolean isSlim = resp.headers()
                        .firstValue("X-Skin-Model")
                        .map(v -> "slim".equalsIgnoreCase(v.trim()))
                        .orElse(false);

                byte[] png = resp.body();

                // Must run on the server thread (handed over from the HTTP thread via server.execute()).
                // Use the player's UUID so the client can look it up in its skin cache.
                server.execute(() -> TalveRix.setAndBroadcastSkin(uuid, png, isSlim));
            }
        } catch (Exception e) {
            // Any failure, including a timeout or bad URI, is only logged. The stored skin stays
            // as it was.
            System.err.println("[MineDashSkin] Failed to fetch site skin for " + nick + ": " + e.getMessage());
        }
    }
}
