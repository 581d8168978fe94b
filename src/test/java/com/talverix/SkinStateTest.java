/*
 * Builds a game folder holding a launcher skin and one other file in quickskin/skins, one file in
 * talverix-skins, and a model config. It then checks SkinState's list order, display names and
 * model, and which file is active as the choice changes and files are deleted.
 */
package com.talverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkinStateTest {
    private static final byte[] SKIN = {1, 2, 3};

    @Test
    void listsTheLauncherSkinFirstAndFallsBackWhenTheChoiceIsGone(@TempDir Path game) throws Exception {
        Path quickskin = Files.createDirectories(game.resolve("quickskin/skins"));
        Path talverix = Files.createDirectories(game.resolve("talverix-skins"));
        // The capital Alex counts as slim here, just as the lowercase alex does in
        // ClientLaunchTest.
        Files.writeString(Files.createDirectories(game.resolve("config")).resolve("quickskin-client.json"), "{\"activeModelType\": \"Alex\"}");
        File launcher = Files.write(quickskin.resolve("minedash-skin.png"), SKIN).toFile();
        File mine = Files.write(talverix.resolve("Mine.png"), SKIN).toFile();
        File other = Files.write(quickskin.resolve("Other.png"), SKIN).toFile();
        new Minecraft(game.toFile());
        SkinState.init();

        // The launcher file comes first, then the talverix-skins file, then the other quickskin
        // file.
        assertEquals(List.of(launcher, mine, other), SkinState.getSkins());
        // Index 0 gets a fixed label, while other entries show their file name without .png.
        assertEquals("Лаунчер (MineDash)", SkinState.getSkinName(0));
        assertEquals("Mine", SkinState.getSkinName(1));
        assertTrue(SkinState.isActiveSkinSlim());
        assertEquals(launcher, SkinState.getActiveSkinFile());

        SkinState.setSelectedIndex(2);
        assertEquals(other, SkinState.getActiveSkinFile());

        Files.delete(other.toPath());
        // Index -1 means no choice, so the launcher file is active again.
        SkinState.setSelectedIndex(-1);
        assertEquals(launcher, SkinState.getActiveSkinFile());
        Files.delete(launcher.toPath());
        // init is not called again, yet once the quickskin launcher file is gone, a launcher-named
        // file in talverix-skins is taken instead.
        File talverixLauncher = Files.write(talverix.resolve("minedash-skin.png"), SKIN).toFile();
        assertEquals(talverixLauncher, SkinState.getActiveSkinFile());
        Files.delete(talverixLauncher.toPath());
        // With no launcher file in either folder and no choice, nothing is active, even though
        // Mine.png is still there.
        assertNull(SkinState.getActiveSkinFile());
    }
}
