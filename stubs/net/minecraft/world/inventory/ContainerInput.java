// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP,
    QUICK_MOVE
}
