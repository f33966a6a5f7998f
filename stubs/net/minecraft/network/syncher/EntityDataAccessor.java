// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
