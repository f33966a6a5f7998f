/*
 * Checks renaming a villager from the info card. Typed names, with & colour codes shown as §,
 * become name tags and are stored per world in names.json, and clearing the box removes both. It
 * also checks which keys the focused rename box takes and the rules of cleanInputNickname and
 * translateAlternateColorCodes.
 */
package com.obravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obravo.client.ClientNameManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class RenameTest {
    /**
     * Reads the whole names.json and returns only this world's entry, or null when the world has
     * none.
     */
    private static JsonObject names(Game game) throws Exception {
        JsonObject all = JsonParser.parseString(Files.readString(Path.of("config/smart-villagers/names.json"))).getAsJsonObject();
        return all.getAsJsonObject("singleplayer_" + game.levelId + "_Player");
    }

    @Test
    void typedNamesBecomeNameTagsAndAreStoredPerWorld() throws Exception {
        Game game = new Game();
        game.act("use 1");
        game.click("Rename...");
        // Closing with Escape right after typing still saves the name, with no Enter needed.
        game.act("type &aBob", "key escape", "use 2");
        game.click("Rename...");
        game.act("type Eve", "key escape");

        assertEquals("§aBob", game.nameTag(1));
        assertEquals("Eve", game.nameTag(2));
        JsonObject names = names(game);
        // The stored name keeps the raw & code, and only the name tag turns it into §. Villager
        // UUIDs (0, n) match their entity numbers.
        assertEquals("&aBob", names.getAsJsonObject(new UUID(0, 1).toString()).get("nickname").getAsString());
        assertEquals("Eve", names.getAsJsonObject(new UUID(0, 2).toString()).get("nickname").getAsString());

        game.act("use 1");
        assertNotNull(game.text("&aBob"), "the box shows the stored name");
        game.click("&aBob");
        // Five backspaces empty the five-character "&aBob". An empty name removes both the tag and
        // the stored entry.
        game.act("key backspace", "key backspace", "key backspace", "key backspace", "key backspace");
        assertNull(game.nameTag(1));
        assertFalse(names(game).has(new UUID(0, 1).toString()));
    }

    @Test
    void keysInTheRenameBox() throws Exception {
        Game game = new Game();
        game.act("use 2");
        game.click("Rename...");
        game.act("key e");
        assertNotNull(game.mc.screen, "E typed into the box does not close the screen");
        assertNotNull(game.text("e"));

        // Enter takes the focus from the box, so the next E acts as the close key.
        game.act("key enter", "key e");
        assertNull(game.mc.screen, "without the focus, E closes the screen");

        game.act("use 2");
        game.click("e");
        game.act("key escape");
        assertNull(game.mc.screen, "Escape closes the screen while the box is focused");
    }

    @Test
    void nicknameRules() {
        // Leading and trailing spaces are trimmed and the spaces after a colour code are dropped,
        // but inner double spaces stay.
        assertEquals("&aBob", ClientNameManager.cleanInputNickname("  &a  Bob "));
        assertEquals("Bob  Smith", ClientNameManager.cleanInputNickname("Bob  Smith"));
        assertEquals("", ClientNameManager.cleanInputNickname(null));
        // An upper-case C still translates to §c, and a trailing & with no code after it is kept.
        assertEquals("§cHi&", ClientNameManager.translateAlternateColorCodes('&', "&CHi&"));
        // &z is no colour or format code so it stays, while &l translates.
        assertEquals("&zX §lY", ClientNameManager.translateAlternateColorCodes('&', "&zX &lY"));
        assertEquals("&", ClientNameManager.translateAlternateColorCodes('&', "&"));
    }
}
