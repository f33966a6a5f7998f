// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Nothing is rendered: a frame records what is drawn, so that it can be printed and read. */
public class GuiGraphicsExtractor {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color) {
    }

    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    public Component tooltip;

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, false);
    }

    public void item(ItemStack stack, int x, int y) {
        items.add(new DrawnItem(stack.copy(), x, y));
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        tooltip = text;
    }

    /** One line for each text, item and area (lines one pixel thick are left out), then the tooltip. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        for (Text t : texts) out.append(String.format("  text %d,%d #%08X \"%s\"%n", t.x(), t.y(), t.color(), t.text()));
        for (DrawnItem i : items) out.append(String.format("  item %d,%d %s%n", i.x(), i.y(), i.stack()));
        for (Fill f : fills) {
            if (f.x2() - f.x1() > 1 && f.y2() - f.y1() > 1) out.append(String.format("  fill %d,%d-%d,%d #%08X%n", f.x1(), f.y1(), f.x2(), f.y2(), f.color()));
        }
        if (tooltip != null) out.append("  tooltip \"").append(tooltip.getString()).append("\"\n");
        return out.toString();
    }
}
