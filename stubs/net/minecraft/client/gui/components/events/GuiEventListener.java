// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

/** A widget of a screen: it takes the focus, keys and characters, and draws itself. */
public interface GuiEventListener {
    void setFocused(boolean focused);

    boolean isMouseOver(double x, double y);

    boolean keyPressed(KeyEvent event);

    boolean charTyped(CharacterEvent event);

    void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
}
