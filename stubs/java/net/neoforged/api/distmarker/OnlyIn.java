package net.neoforged.api.distmarker;

/**
 * Stands in for NeoForge's marker of code that exists on one side only.
 */
public @interface OnlyIn {
    Dist value();
}
