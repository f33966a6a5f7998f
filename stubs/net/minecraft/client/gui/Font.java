// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.gui;

/** Every character is 6 pixels wide. */
public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
