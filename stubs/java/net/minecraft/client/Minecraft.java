/*
 * Construction only records the game folder and becomes the instance, where the real client sets
 * up the whole game from its launch configuration.
 */
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.thread.BlockableEventLoop;

/**
 * Stands in for Minecraft's client: its game directory, local player, main-thread queue and textures.
 */
public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    public final File gameDirectory;
    public LocalPlayer player;
    private final TextureManager textureManager = new TextureManager();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public TextureManager getTextureManager() { return textureManager; }
}
