package com.talverix;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Manages the player's local skin files.
 * Skins are stored as PNG files in the talverix-skins/ and quickskin/skins/ directories.
 */
public final class SkinState {
    /**
     * This is resolved when the class loads and needs the client Minecraft instance, so the class
     * only works on the client.
     */
    private static final File GAME_DIR = Minecraft.getInstance().gameDirectory;
    private static final File TALVERIX_DIR = new File(GAME_DIR, "talverix-skins");
    private static final File QUICKSKIN_DIR = new File(new File(GAME_DIR, "quickskin"), "skins");

    private static final List<File> SKINS = new ArrayList<>();
    /**
     * -1 means nothing is selected.
     */
    private static int selectedIndex = -1;
    // Override: QuickSkin-selected skin (by file). Takes priority over selectedIndex.
    private static File activeSkinFile = null;
    // The model type currently applied (from QuickSkin config or setActiveSkinSlim)
    private static boolean activeSlim = false;

    private SkinState() {}

    public static void init() {
        if (!TALVERIX_DIR.exists()) TALVERIX_DIR.mkdirs();
        if (!QUICKSKIN_DIR.exists()) QUICKSKIN_DIR.mkdirs();
        // Read QuickSkin's active model type and default skin BEFORE scanning dirs
        readLauncherConfig();
        // This runs after readLauncherConfig so the activeSkinFile it picked can be mapped to an
        // index here.
        scanSkins();
    }

    /** Reads only the QuickSkin-active skin and model type. Does not touch selectedIndex. */
    private static void readLauncherConfig() {
        // With no config file, or no activeModelType key, activeSlim keeps its current value
        // (false at startup).
        File cfg = new File(new File(GAME_DIR, "config"), "quickskin-client.json");
        if (cfg.exists()) {
            try (FileReader reader = new FileReader(cfg)) {
                JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
                if (obj.has("activeModelType")) {
                    String m = obj.get("activeModelType").getAsString().toLowerCase();
                    // Any value containing "slim" or "alex" in any case counts as slim, e.g.
                    // "SLIM_MODEL". Anything else means wide.
                    activeSlim = m.contains("slim") || m.contains("alex");
                }
            } catch (Exception ignored) {}
        }
        // Set default active skin: prefer QuickSkin file, fall back to talverix-skins
        File qsFile = new File(QUICKSKIN_DIR, "minedash-skin.png");
        // A zero-byte file is not picked as the default.
        if (qsFile.exists() && qsFile.length() > 0) {
            activeSkinFile = qsFile;
            return;
        }
        File mdFile = new File(TALVERIX_DIR, "minedash-skin.png");
        if (mdFile.exists() && mdFile.length() > 0) {
            activeSkinFile = mdFile;
        }
    }

    /**
     * Scan skins from both talverix-skins/ and quickskin/skins/ directories.
     * The QuickSkin launcher skin is always listed first.
     * If activeSkinFile is set and found in the list, it becomes selectedIndex.
     */
    public static void scanSkins() {
        // The list is rebuilt from scratch, so indices from an earlier scan may now point at a
        // different file.
        SKINS.clear();

        // 1. QuickSkin launcher skin first
        File qsFile = new File(QUICKSKIN_DIR, "minedash-skin.png");
        // Unlike in readLauncherConfig, this file is listed even when it is empty.
        if (qsFile.exists()) SKINS.add(qsFile);

        // 2. User talverix-skins files
        File[] mdFiles = TALVERIX_DIR.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
        if (mdFiles != null) {
            for (File f : mdFiles) {
                // The launcher file in talverix-skins is never listed. Only the one in
                // quickskin/skins is, and always at index 0.
                if (!f.getName().equalsIgnoreCase("minedash-skin.png")) SKINS.add(f);
            }
        }

        // 3. Other QuickSkin files
        File[] qsFiles = QUICKSKIN_DIR.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
        if (qsFiles != null) {
            for (File f : qsFiles) {
                // File.equals compares paths, so a file already listed is not added twice.
                if (!f.getName().equalsIgnoreCase("minedash-skin.png") && !SKINS.contains(f)) {
                    SKINS.add(f);
                }
            }
        }

        // If a specific skin is active, find it in the list
        if (activeSkinFile != null) {
            for (int i = 0; i < SKINS.size(); i++) {
                // Comparing absolute paths makes relative and absolute forms of the same file
                // match.
                if (SKINS.get(i).getAbsolutePath().equals(activeSkinFile.getAbsolutePath())) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        // Otherwise selectedIndex is left unchanged
    }

    /**
     * This returns the live list, which a later scanSkins clears and refills.
     */
    public static List<File> getSkins() { return SKINS; }

    public static int getSelectedIndex() { return selectedIndex; }

    public static void setSelectedIndex(int index) {
        // An out-of-range index is still stored, but activeSkinFile stays as it was.
        selectedIndex = index;
        if (index >= 0 && index < SKINS.size()) {
            activeSkinFile = SKINS.get(index); // user selection overrides QuickSkin
        }
    }

    /**
     * Returns the skin file that should currently be applied.
     * activeSkinFile takes priority over selectedIndex.
     * If neither, falls back to the quickskin launcher file, then the talverix-skins launcher file.
     */
    public static File getActiveSkinFile() {
        // 1. activeSkinFile (set by QuickSkin config at startup, or by setSelectedIndex)
        if (activeSkinFile != null && activeSkinFile.exists()) return activeSkinFile;
        // 2. selectedIndex
        if (selectedIndex >= 0 && selectedIndex < SKINS.size()) return SKINS.get(selectedIndex);
        // 3. Fall back to QuickSkin minedash-skin.png directly
        File qsFile = new File(QUICKSKIN_DIR, "minedash-skin.png");
        // The fallbacks run in order: the QuickSkin launcher file, then the talverix-skins one.
        if (qsFile.exists()) return qsFile;
        // 4. Fall back to talverix-skins/minedash-skin.png
        File mdFile = new File(TALVERIX_DIR, "minedash-skin.png");
        if (mdFile.exists()) return mdFile;
        // This returns null only when no candidate file exists.
        return null;
    }

    /** Whether the active skin should use the slim (Alex) model. */
    public static boolean isActiveSkinSlim() { return activeSlim; }

    /** Overrides the model type for the active skin. */
    public static void setActiveSkinSlim(boolean slim) { activeSlim = slim; }

    public static File getSkinDir() { return TALVERIX_DIR; }

    public static int getSkinCount() { return SKINS.size(); }

    public static String getSkinName(int index) {
        if (index >= 0 && index < SKINS.size()) {
            String name = SKINS.get(index).getName();
            // The launcher file gets a fixed display label instead of its file name.
            if (name.equalsIgnoreCase("minedash-skin.png")) return "Лаунчер (MineDash)";
            // Every listed file ends in ".png" (the scan filter), so four characters are cut, e.g.
            // "steve.png" becomes "steve".
            return name.substring(0, name.length() - 4);
        }
        // An out-of-range index gives an empty name.
        return "";
    }

    public static File getSkinFile(int index) {
        if (index >= 0 && index < SKINS.size()) return SKINS.get(index);
        return null;
    }
}
