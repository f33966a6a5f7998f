// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
