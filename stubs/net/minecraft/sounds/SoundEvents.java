// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent("ui.button.click");
}
