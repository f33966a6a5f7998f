// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** A one-line text box; typing goes to its end, and each change of the value reaches the responder. */
public class EditBox implements GuiEventListener {
    private final Font font;
    private int x;
    private int y;
    private int width;
    private final int height;
    public boolean visible = true;
    private boolean focused;
    private boolean bordered = true;
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xFFE0E0E0;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The shadow flag is ignored in this stub; the game's EditBox keeps it and draws its text with
     * or without a shadow to match.
     */
    public void setTextShadow(boolean shadow) {
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean canConsumeInput() {
        return visible && focused;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Backspace deletes the last character; other keys are left to the screen. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace is handled in this stub, and always at the end of the value; the game's
        // EditBox also handles arrow keys, Delete, Home, End and Control shortcuts, and edits at
        // its cursor.
        if (!canConsumeInput() || event.key() != KeyEvent.KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        if (value.length() < maxLength) setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    /** The value, or the hint while it is empty. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        if (bordered) graphics.fill(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        boolean showHint = value.isEmpty() && hint != null;
        graphics.text(font, showHint ? hint.getString() : value, x + 4, y + (height - 8) / 2, showHint ? 0xFF555555 : textColor, false);
    }
}
