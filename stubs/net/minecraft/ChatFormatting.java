// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY
}
