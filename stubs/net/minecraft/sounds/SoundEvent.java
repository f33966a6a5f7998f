// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.sounds;

public record SoundEvent(String id) {
}
