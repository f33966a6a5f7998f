/*
 * Wraps one started client so tests can send it lines of input and then read what the next
 * rendered frame drew. Each instance gets its own level id and resets the static search and
 * settings state of ClientNameManager.
 */
package com.obravo;

import com.obravo.client.ClientNameManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.main.Main;
import net.minecraft.world.inventory.MerchantMenu;

/**
 * A fresh world of the example start (its own level id, default settings, no search), played as
 * the example plays it: an action, then a frame.
 */
final class Game {
    /**
     * Counts Game instances in this JVM. Together with nanoTime it keeps every level id distinct,
     * so per-world names and stats saved by one test never reach another.
     */
    private static int worlds;
    final Minecraft mc;
    final String levelId = "test-" + ++worlds + "-" + System.nanoTime();

    Game() throws Exception {
        mc = Main.start(levelId);
        // ClientNameManager keeps these as static fields that outlive a test, so they are reset
        // here in memory only and nothing is saved.
        ClientNameManager.currentSearchQuery = "";
        ClientNameManager.ModSettings settings = ClientNameManager.getSettings();
        settings.showPanel = settings.alwaysShowNames = settings.showFavoriteGlow = settings.showLockedOverlay = true;
    }

    /**
     * Renders after every line, so each later line and query sees the screen that the previous
     * line produced.
     */
    void act(String... lines) {
        for (String line : lines) {
            Main.act(mc, line);
            mc.render();
        }
    }

    /**
     * Renders a new frame on each call instead of returning a stored one.
     */
    GuiGraphicsExtractor frame() {
        return mc.render();
    }

    GuiGraphicsExtractor.Text text(String text) {
        // Returns null when no text in the frame matches exactly.
        return frame().texts.stream().filter(t -> t.text().equals(text)).findFirst().orElse(null);
    }

    /** Clicks the first drawn text that reads exactly this. */
    void click(String text) {
        GuiGraphicsExtractor.Text drawn = text(text);
        // The +1 offset puts the click just inside the text's drawn area. A text that is not drawn
        // makes drawn null and throws.
        act("click " + (drawn.x() + 1) + " " + (drawn.y() + 1));
    }

    AbstractContainerScreen<?> screen() {
        return (AbstractContainerScreen<?>) mc.screen;
    }

    /**
     * Rows start 26 px below the screen's top and are 20 px apart, so row 2 is at topPos + 66.
     * Stars sit 6 px left of the screen.
     */
    void clickStar(int row) {
        act("click " + (screen().leftPos - 6) + " " + (screen().topPos + 26 + row * 20));
    }

    void clickRow(int row) {
        act("click " + (screen().leftPos + 40) + " " + (screen().topPos + 26 + row * 20));
    }

    void clickTab(int tab) {
        // Tabs sit 12 px above the screen, 22 px apart, starting 16 px in.
        act("click " + (screen().leftPos + 16 + tab * 22) + " " + (screen().topPos - 12));
    }

    void clickResult(boolean shift) {
        act((shift ? "shift-click " : "click ") + (screen().leftPos + 228) + " " + (screen().topPos + 45));
    }

    MerchantMenu menu() {
        // The cast fails unless a merchant menu is open.
        return (MerchantMenu) mc.player.containerMenu;
    }

    /** The results of the offers the menu shows, in order. */
    String rows() {
        return menu().getOffers().stream().map(offer -> offer.getResult().toString()).toList().toString();
    }

    /**
     * Entities are numbered from 1 by their place in the level's entity list.
     */
    String nameTag(int entity) {
        return mc.nameTag(mc.level.getEntities().get(entity - 1));
    }
}
