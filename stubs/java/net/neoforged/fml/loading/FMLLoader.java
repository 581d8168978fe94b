package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/**
 * Stands in for NeoForge's loader state: the side it was started on.
 */
public final class FMLLoader {
    private static Dist dist;

    private FMLLoader() {}

    public static Dist getDist() { return dist; }

    /** Set by the launcher, as the loader sets it from how the game was started. */
    public static void setDist(Dist side) { dist = side; }
}
