/*
 * Runs the launcher as the client Me, whose launcher skin file and alex model config sit in a
 * temporary game folder, while Carol uploads a file. It checks the log for Carol's client
 * receiving Me's skin, and for both players' tab-list skins before and after logging out.
 */
package com.talverix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientLaunchTest {

    @Test
    void tabListShowsOwnAndUploadedSkinsUntilLoggingOut(@TempDir Path game) throws Exception {
        // minedash-skin.png in quickskin/skins is the file the client takes as its own skin when
        // nothing else is chosen.
        Files.copy(Path.of("stubs/site/Bob.png"), Files.createDirectories(game.resolve("quickskin/skins")).resolve("minedash-skin.png"));
        Files.writeString(Files.createDirectories(game.resolve("config")).resolve("quickskin-client.json"),
                "{\"activeModelType\": \"alex\"}");

        // The second title ends in "after logging out", so printed[0] holds the log through the
        // first tab list and printed[1] holds the listing after LoggingOut.
        String[] printed = LaunchHelper.run("client", game.toString(), "Me", "Carol=stubs/site/Alice.slim.png").split("after logging out");

        assertTrue(printed[0].contains("[MineDashSkin] talverix loaded (CLIENT)"));
        assertTrue(printed[0].contains("[host] Carol's client received Me's skin: "));
        // Me is SLIM from the config's alex. Carol is WIDE because the launcher sends every
        // uploaded file as wide, whatever its name says.
        assertTrue(printed[0].matches("(?s).*\n  Me: talverix:skin_\\w+ \\(SLIM\\)\n  Carol: talverix:skin_\\w+ \\(WIDE\\)\n.*"));
        assertTrue(printed[1].contains("  Me: minecraft:textures/entity/player/wide/steve.png (WIDE)\n"
                + "  Carol: minecraft:textures/entity/player/wide/steve.png (WIDE)\n"));
    }
}
