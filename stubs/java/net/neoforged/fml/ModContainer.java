package net.neoforged.fml;

/**
 * Stands in for NeoForge's handle of a loaded mod.
 */
public class ModContainer {}
