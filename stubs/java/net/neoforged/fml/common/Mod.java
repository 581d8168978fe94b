package net.neoforged.fml.common;

/**
 * Stands in for NeoForge's marker of a mod's main class.
 */
public @interface Mod {
    String value();
}
