// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.input;

/** A key press with its GLFW key code and modifier bits. */
public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int KEY_E = 69;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
    public static final int MOD_CONTROL = 2;

    public boolean isEscape() {
        return key == KEY_ESCAPE;
    }

    public boolean isConfirmation() {
        return key == KEY_ENTER;
    }

    public boolean isCycleFocus() {
        return key == KEY_TAB;
    }

    /** The key pressed together with Control, or -1. */
    public int shortcutKey() {
        return (modifiers & MOD_CONTROL) != 0 ? key : -1;
    }
}
