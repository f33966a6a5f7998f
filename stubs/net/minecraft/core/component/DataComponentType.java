// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.core.component;

public record DataComponentType<T>(String id) {
}
