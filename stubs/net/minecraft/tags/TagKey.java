// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.tags;

public record TagKey<T>(String id) {
}
