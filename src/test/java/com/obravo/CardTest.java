/*
 * Checks the villager info card: the settings page and how its toggles are saved to and loaded
 * from config.json, and which borders, tints and name tags each toggle changes. It also checks
 * that taking trades from the result slot adds to the per-world stats in stats.json and on the
 * Stats page, how recordTrades counts, and the text the card draws for two villagers. Settings are
 * static and shared across tests, so the first test restores and saves them in a finally block.
 */
package com.obravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obravo.client.ClientNameManager;
import com.obravo.client.TradeStatsManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CardTest {
    /**
     * Renders a fresh frame and counts the filled rectangles of exactly this ARGB colour. Alpha is
     * part of the match, so 0x44FF3333 and 0xFFFF3333 are told apart.
     */
    private static long fills(Game game, int color) {
        return game.frame().fills.stream().filter(f -> f.color() == color).count();
    }

    /**
     * Reads a saved file from config/smart-villagers under the working directory and fails if it
     * is missing or not a JSON object.
     */
    private static JsonObject json(String file) throws Exception {
        return JsonParser.parseString(Files.readString(Path.of("config/smart-villagers", file))).getAsJsonObject();
    }

    @Test
    void settingsTogglesAreSavedAndChangeWhatTheyName() throws Exception {
        Game game = new Game();
        ClientNameManager.ModSettings settings = ClientNameManager.getSettings();
        try {
            game.act("use 1");
            game.click("Rename...");
            game.act("type Bob", "key enter");
            game.clickStar(1);
            // One starred row draws four gold border lines.
            assertEquals(4, fills(game, 0xFFFFD700));
            assertEquals(1, fills(game, 0x44FF3333), "the out-of-stock trade is tinted red");

            game.click("Config");
            assertNotNull(game.text("Settings"));
            game.click("Favorite Glow");
            game.click("Red Locked");
            game.click("Always Names");
            // The file is read with no explicit save call, so each toggle click must write
            // config.json itself.
            JsonObject saved = json("config.json");
            assertFalse(saved.get("showFavoriteGlow").getAsBoolean() || saved.get("showLockedOverlay").getAsBoolean() || saved.get("alwaysShowNames").getAsBoolean());
            game.click("Back");
            assertNull(game.text("Settings"));
            assertEquals(0, fills(game, 0xFFFFD700));
            assertEquals(0, fills(game, 0x44FF3333));
            assertEquals("Bob", game.nameTag(1), "looked at");
            // Once Always Names is off, villager 1 shows its name only while looked at. After
            // Escape and using entity 3 it is no longer looked at, so its tag is gone.
            game.act("key escape", "use 3");
            assertNull(game.nameTag(1), "not looked at");

            game.act("use 1");
            game.click("Config");
            game.click("Show Sidebar");
            game.click("Back");
            assertNull(game.text("Rename"));
            assertNull(game.text("Bob"), "the fields are hidden");
            assertEquals(game.screen().topPos + 10, game.text("Config").y(), "Config moves to the top of the card");

            // Setting these to true in memory first proves that loadSettings really reads the
            // saved false values back.
            settings.showPanel = settings.showFavoriteGlow = true;
            ClientNameManager.loadSettings();
            assertFalse(settings.showPanel || settings.showFavoriteGlow, "loaded as saved");
        } finally {
            // Saves the all-on settings back to the shared config file so later tests and runs do
            // not start with the toggles off.
            settings.showPanel = settings.alwaysShowNames = settings.showFavoriteGlow = settings.showLockedOverlay = true;
            ClientNameManager.saveSettings();
        }
    }

    @Test
    void tradesTakenFromTheResultSlotAddToTheWorldsStats() throws Exception {
        Game game = new Game();
        game.act("use 1");
        game.clickRow(1);
        // A shift-click and a plain click on the result slot together complete three trades.
        game.clickResult(true);
        game.clickRow(1);
        game.clickResult(false);

        TradeStatsManager.ServerStats stats = TradeStatsManager.getCurrentStats();
        // Three trades giving 72 emeralds works out to 24 each, and each trade's enchanted book
        // counts toward booksAcquired.
        assertEquals(List.of(72L, 3L, 3L), List.of(stats.emeraldsSpent, stats.tradesCompleted, stats.booksAcquired));
        game.click("Stats");
        assertNotNull(game.text("Global Stats"));
        assertNotNull(game.text("72"));
        // Stats are stored under a key built from the world's level id and the player name, so
        // each fresh Game starts from zero.
        JsonObject saved = json("stats.json").getAsJsonObject("singleplayer_" + game.levelId + "_Player");
        assertEquals(72, saved.get("emeraldsSpent").getAsInt());
        assertEquals(3, saved.get("tradesCompleted").getAsInt());
    }

    @Test
    void infoCardDescribesTheVillagerAndItsOffers() throws Exception {
        Game game = new Game();
        game.act("use 1");
        for (String text : List.of("Librarian", "Journeyman (Plains)", "Pos: 4, 64, -3", "Inflation: None", "Savings: 6 Em", "Funds: 122 Em", "Deal: -25% off!")) {
            assertNotNull(game.text(text), text);
        }
        // The HP text is green at full health here and red at 5.5 of 20 below.
        assertEquals(0xFF55FF55, game.text("HP: 20.0/20.0").color());

        game.act("key escape", "use 2");
        for (String text : List.of("Armorer", "Novice (Desert)", "Pos: -8, 64, 3", "Inflation: +42%", "Savings: None", "Trades: 4")) {
            assertNotNull(game.text(text), text);
        }
        assertEquals(0xFFFF5555, game.text("HP: 5.5/20.0").color());
    }

    @Test
    void recordTradesRules() throws Exception {
        new Game();
        TradeStatsManager.ServerStats stats = TradeStatsManager.getCurrentStats();
        // A count of 0 records nothing, even though an emerald cost and a book result are given.
        TradeStatsManager.recordTrades(0, new ItemStack(Items.EMERALD, 5), ItemStack.EMPTY, new ItemStack(Items.BOOK));
        assertEquals(List.of(0L, 0L, 0L, 0L), List.of(stats.tradesCompleted, stats.emeraldsSpent, stats.emeraldsEarned, stats.booksAcquired));

        // Two trades of paper plus 3 emeralds for 1 emerald give 2 trades, 6 emeralds spent, and 2
        // earned from the results.
        TradeStatsManager.recordTrades(2, new ItemStack(Items.PAPER, 24), new ItemStack(Items.EMERALD, 3), new ItemStack(Items.EMERALD, 1));
        assertEquals(List.of(2L, 6L, 2L, 0L), List.of(stats.tradesCompleted, stats.emeraldsSpent, stats.emeraldsEarned, stats.booksAcquired));

        // Three more trades at 10 emeralds each bring spending to 6 + 30 = 36. Books come from the
        // 2-book result only, 3 × 2 = 6, and the book given as payment is not counted.
        TradeStatsManager.recordTrades(3, new ItemStack(Items.EMERALD, 10), new ItemStack(Items.BOOK), new ItemStack(Items.BOOK, 2));
        assertEquals(List.of(5L, 36L, 2L, 6L), List.of(stats.tradesCompleted, stats.emeraldsSpent, stats.emeraldsEarned, stats.booksAcquired));
    }
}
