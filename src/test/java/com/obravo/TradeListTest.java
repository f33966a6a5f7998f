/*
 * Checks the trade list of the merchant screen. Favourite stars reorder the rows and are stored
 * per villager. Selecting a shown row still selects and sends the offer's original index. Category
 * tabs and the book search narrow the list together, matching villagers get a name-tag badge, and
 * a screen resize keeps the hidden offers and cached books. Rows are compared by the toString of
 * each offer's result.
 */
package com.obravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obravo.client.ClientNameManager;
import com.obravo.client.FilterCategory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class TradeListTest {
    /**
     * Rows are named by their result stacks, so the paper trade, which pays an emerald, reads "1
     * emerald".
     */
    private static final String PAPER = "1 emerald", MENDING = "1 enchanted_book [Mending]";
    private static final String SHARPNESS = "1 enchanted_book [Sharpness V]", EFFICIENCY = "1 enchanted_book [Efficiency IV]";

    private static long goldBorders(Game game) {
        return game.frame().fills.stream().filter(f -> f.color() == 0xFFFFD700).count();
    }

    @Test
    void favouriteStarsMoveTradesToTheTopAndSelectTheRightTrade() throws Exception {
        Game game = new Game();
        game.act("use 1");
        // Starring row 2 (Sharpness) moves it to the top, so the second click on row 2 stars
        // Mending, which is now there. That explains the stored order [2, 1] of original indexes.
        game.clickStar(2);
        game.clickStar(2);
        assertEquals(List.of(MENDING, SHARPNESS, PAPER, EFFICIENCY).toString(), game.rows());
        // Gold fills are counted in a fresh frame.
        assertEquals(8, goldBorders(game), "two rows with four border lines each");
        String stored = JsonParser.parseString(Files.readString(Path.of("config/smart-villagers/names.json"))).getAsJsonObject()
                .getAsJsonObject("singleplayer_" + game.levelId + "_Player").getAsJsonObject(new UUID(0, 1).toString())
                .get("favorites").toString();
        assertEquals("[2,1]", stored);

        // Unstarring Mending in row 0 puts it back among the unstarred rows in its original order.
        game.clickStar(0);
        assertEquals(List.of(SHARPNESS, PAPER, MENDING, EFFICIENCY).toString(), game.rows());

        // Row 0 now shows Sharpness, but the packet must carry its original index 2, not the row
        // shown.
        game.clickRow(0);
        assertTrue(game.menu().getSlot(0).getItem().is(Items.EMERALD));
        assertTrue(game.menu().getSlot(1).getItem().is(Items.BOOK));
        assertEquals(SHARPNESS, game.menu().getSlot(2).getItem().toString());
        ServerboundSelectTradePacket sent = (ServerboundSelectTradePacket) game.mc.getConnection().sent.get(0);
        assertEquals(2, sent.getItem());
    }

    @Test
    void filterTabsShowTheirOffersAndCombineWithTheSearch() throws Exception {
        Game game = new Game();
        game.act("use 2");
        String[] expected = {"[1 iron_chestplate]", "[1 iron_sword]", "[1 iron_pickaxe]", "[1 bell]"};
        String[] labels = {"Armor", "Weapons", "Tools", "Materials"};
        // Each of tabs 2 to 5 leaves one of villager 2's four offers, and hovering shows the tab's
        // label as the tooltip.
        for (int tab = 2; tab <= 5; tab++) {
            game.clickTab(tab);
            assertEquals(expected[tab - 2], game.rows());
            assertEquals(labels[tab - 2], game.frame().tooltip.getString());
        }
        game.clickTab(0);
        assertEquals(4, game.menu().getOffers().size());

        game.act("key escape", "use 1");
        game.clickTab(1);
        assertEquals(List.of(MENDING, SHARPNESS, EFFICIENCY).toString(), game.rows());
        game.click("Search Book...");
        game.act("type sharp");
        assertEquals(List.of(SHARPNESS).toString(), game.rows());
        // Materials has no book that matches "sharp", so the tab and the search combine to an
        // empty list.
        game.clickTab(5);
        assertEquals("[]", game.rows());
    }

    @Test
    void bookSearchFiltersTradesAndBadgesMatchingVillagers() throws Exception {
        Game game = new Game();
        game.act("use 1");
        game.click("Search Book...");
        game.act("type mending");
        assertEquals(List.of(MENDING).toString(), game.rows());
        // Seven backspaces empty "mending".
        for (int i = 0; i < 7; i++) game.act("key backspace");
        // The search stays active after the screen closes, so villager 1's tag gets a badge from
        // the trades cached when its screen was open.
        game.act("type sharp", "key escape", "use 2", "key escape");

        assertEquals(" §e§l[Sharpness V]§r", game.nameTag(1), "badge while another villager is looked at");
        assertEquals("", game.nameTag(2), "no badge: its cached trades do not match");

        game.act("use 1");
        // Reopening keeps the query in the box and the list filtered by it.
        assertNotNull(game.text("sharp"));
        assertEquals(List.of(SHARPNESS).toString(), game.rows());
        game.click("sharp");
        // Five backspaces empty "sharp", which brings back all four offers and removes the badge.
        for (int i = 0; i < 5; i++) game.act("key backspace");
        assertEquals(4, game.menu().getOffers().size());
        assertFalse(game.nameTag(1).contains("["));
    }

    @Test
    void filtersKeepTheSelectedTradeAndTheHiddenTradesThroughAResize() throws Exception {
        Game game = new Game();
        game.act("use 1");
        // Row 2 is Sharpness in the unfiltered list, and the Books tab moves it to row 1. Auto
        // trade must still run on Sharpness.
        game.clickRow(2);
        game.clickTab(1);
        game.click("Auto Trade");
        game.act("tick 1");
        MerchantOffer sharpness = ((Villager) game.mc.level.getEntities().get(0)).getOffers().get(2);
        assertEquals(5, sharpness.getUses(), "the selection follows Sharpness to row 1; 16 books and 104 emeralds pay five");

        game.click("Search Book...");
        game.act("type sharp");
        // Calling init again simulates a resize, which rebuilds the widgets from the screen's
        // current state.
        game.screen().init(game.mc, game.screen().width, game.screen().height);
        game.clickTab(0);
        game.click("sharp");
        for (int i = 0; i < 5; i++) game.act("key backspace");
        assertEquals(4, game.menu().getOffers().size(), "a resize keeps the hidden trades");
        game.act("type mending", "key escape");
        assertEquals(" §e§l[Mending]§r", game.nameTag(1), "and the cached books");
    }

    @Test
    void badgeOnAStoredEntryWithoutNickname() throws Exception {
        Game game = new Game();
        game.act("use 1");
        Path file = Path.of("config/smart-villagers/names.json");
        JsonObject names = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The entry keeps its other fields with no nickname, and the badge is added after the
        // default name Villager.
        names.getAsJsonObject("singleplayer_" + game.levelId + "_Player").getAsJsonObject(new UUID(0, 1).toString()).remove("nickname");
        Files.writeString(file, names.toString());
        // Reloads names.json so the edited file replaces the in-memory entry.
        ClientNameManager.load();
        game.click("Search Book...");
        game.act("type mending");
        assertEquals("Villager §e§l[Mending]§r", game.nameTag(1));
    }

    @Test
    void filterCategoryRules() {
        Item[] results = {Items.ENCHANTED_BOOK, Items.WRITTEN_BOOK, Items.IRON_CHESTPLATE, Items.IRON_SWORD, Items.ARROW, Items.IRON_PICKAXE, Items.SHEARS, Items.BELL};
        FilterCategory[] categories = {FilterCategory.BOOKS, FilterCategory.BOOKS, FilterCategory.ARMOR, FilterCategory.WEAPONS, FilterCategory.WEAPONS, FilterCategory.TOOLS, FilterCategory.TOOLS, FilterCategory.MATERIALS};
        for (int i = 0; i < results.length; i++) {
            MerchantOffer offer = new MerchantOffer(new ItemStack(Items.EMERALD), ItemStack.EMPTY, new ItemStack(results[i]), 0, 1);
            for (FilterCategory category : FilterCategory.values()) {
                // Each result item matches ALL and exactly one other category. Written books also
                // count as Books, and arrows and shears count as Weapons and Tools.
                boolean expected = category == FilterCategory.ALL || category == categories[i];
                assertEquals(expected, category.matches(offer), results[i] + " in " + category);
            }
        }
        assertTrue(FilterCategory.BOOKS.matches(new MerchantOffer(new ItemStack(Items.EMERALD), ItemStack.EMPTY, Main.book("Mending", 1, 1), 0, 1)));
    }
}
