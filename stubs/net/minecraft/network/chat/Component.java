// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Plain text; there are no translations, so a translatable component reads as its key. */
public class Component {
    private final StringBuilder text;

    private Component(String text) {
        this.text = new StringBuilder(text);
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    public static Component empty() {
        return new Component("");
    }

    public String getString() {
        return text.toString();
    }

    public Component append(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    /** Nothing is rendered, so the style changes nothing. */
    public Component withStyle(ChatFormatting style) {
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
