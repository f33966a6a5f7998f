// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.input;

/** A mouse click at a screen position; shift marks a shift-click. */
public record MouseButtonEvent(double x, double y, int button, boolean shift) {
}
