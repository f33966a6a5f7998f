// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
