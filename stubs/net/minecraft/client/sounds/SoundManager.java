// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** No sound device: a played sound is only counted. */
public class SoundManager {
    public int played;

    public void play(SimpleSoundInstance sound) {
        played++;
    }
}
