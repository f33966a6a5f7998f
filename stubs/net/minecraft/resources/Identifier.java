// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public String getPath() {
        return path;
    }
}
