package net.minecraft.resources;

/**
 * Stands in for Minecraft's namespaced id.
 */
public record ResourceLocation(String namespace, String path) {

    /**
     * Unlike Minecraft's, this runs no check that rejects invalid characters.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
