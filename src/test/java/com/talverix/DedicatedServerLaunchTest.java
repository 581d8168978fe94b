/*
 * Runs the launcher as a dedicated server and points the mod, through the talverix.backendUrl
 * system property, at a local SkinSite or at a port with no listener. It checks that a site skin
 * reaches every client, including clients that join after its owner, and that a failed fetch is
 * only logged.
 */
package com.talverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import standin.SkinSite;

class DedicatedServerLaunchTest {

    @Test
    void siteSkinReachesEveryPlayerAndLaterJoinersGetKnownSkins() throws Exception {
        long size = Files.size(Path.of("stubs/site/Alice.slim.png"));
        // Port 0 lets the system choose a free port, which is read back for the URL.
        HttpServer site = SkinSite.start(0, new File("stubs/site"));
        try {
            System.setProperty("talverix.backendUrl", "http://127.0.0.1:" + site.getAddress().getPort());
            List<String> received = LaunchHelper.run("server", "Carol", "Alice", "Dan").lines()
                    .filter(line -> line.contains("client received")).toList();
            // Each player gets one line, in join order, so Dan, who joins after Alice, still gets
            // her skin. The byte count matches the file, and the model is slim even though uploads
            // are sent as wide.
            assertEquals(List.of("Carol", "Alice", "Dan").stream()
                    .map(name -> "[host] " + name + "'s client received Alice's skin: " + size + " bytes, slim").toList(), received);
        } finally {
            site.stop(0);
        }
    }

    @Test
    void unreachableSiteIsLoggedAndSetsNothing() throws Exception {
        // The socket is closed before the launch, so the port it took has no listener and the
        // fetch cannot connect.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("talverix.backendUrl", "http://127.0.0.1:" + free.getLocalPort());
        }
        String printed = LaunchHelper.run("server", "Alice");
        assertTrue(printed.contains("[MineDashSkin] Failed to fetch site skin for Alice: "));
        assertFalse(printed.contains("client received"));
    }
}
