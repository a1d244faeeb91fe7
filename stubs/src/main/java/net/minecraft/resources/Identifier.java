// Stand-in for Minecraft 26.2's Identifier: a namespaced id.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * Takes any characters; Minecraft rejects invalid ones.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
