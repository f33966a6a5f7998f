// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}
