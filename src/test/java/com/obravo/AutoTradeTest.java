/*
 * Checks that auto trading runs one trade per game tick until the offer runs out of stock,
 * ingredients or inventory room. It also checks that the button only starts it from the trade page
 * and that a second click stops it. Each case starts a fresh Game, drives it by clicks and ticks,
 * and reads the results from the villager's own offers and the player's inventory.
 */
package com.obravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.obravo.client.TradeStatsManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class AutoTradeTest {
    /**
     * Adds up the stack sizes of every slot that holds the item, so emeralds spread over several
     * stacks count as one total.
     */
    private static int count(Inventory inventory, Item item) {
        int count = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(item)) count += inventory.getItem(i).getCount();
        }
        return count;
    }

    /**
     * Villagers are numbered from 1 by their place in the level's entity list, while offers are
     * indexed from 0. Reading the villager's own list means getUses reflects the trades really
     * completed.
     */
    private static MerchantOffer offer(Game game, int villager, int index) {
        return ((Villager) game.mc.level.getEntities().get(villager - 1)).getOffers().get(index);
    }

    /**
     * Fills only empty slots with full brick stacks, so the inventory has no free slot but partly
     * filled stacks keep their room.
     */
    private static void fillEmptySlots(Inventory inventory) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).isEmpty()) inventory.setItem(i, new ItemStack(Items.BRICK, 64));
        }
    }

    @Test
    void autoTradeTradesAsTheGameTicksUntilTheOfferIsOutOfStock() throws Exception {
        Game game = new Game();
        Inventory inventory = game.mc.player.getInventory();
        game.act("use 2");
        game.clickRow(2);
        // The button's position is taken before switching to Stats, so the click below lands where
        // the button was, now on the Stats page.
        GuiGraphicsExtractor.Text button = game.text("Auto Trade");
        game.click("Stats");
        game.act("click " + (button.x() + 1) + " " + (button.y() + 1), "tick 1");
        assertEquals(0, offer(game, 2, 2).getUses(), "no auto trade from the Stats page");

        game.click("Back");
        game.click("Auto Trade");
        game.click("Stop");
        game.act("tick 1");
        assertEquals(0, offer(game, 2, 2).getUses(), "a click on the running button stops it");

        game.clickRow(1);
        game.click("Auto Trade");
        // After a click somewhere else the button still reads Trading..., so that click does not
        // stop the run.
        game.act("click 10 10");
        assertNotNull(game.text("Trading..."));
        game.act("tick 1");
        assertEquals(12, count(inventory, Items.IRON_SWORD));
        // Twelve swords at 5 emeralds each spend 60 of the 104 emeralds. The ones left over may
        // still sit in payment slot 0, so that slot is added in.
        assertEquals(104 - 60, count(inventory, Items.EMERALD) + game.menu().getSlot(0).getItem().getCount());
        assertEquals(12, TradeStatsManager.getCurrentStats().tradesCompleted);
        assertNotNull(game.text("Auto Trade"), "stopped when out of stock");

        game.click("Auto Trade");
        game.act("click 10 10");
        assertNotNull(game.text("Auto Trade"), "does nothing on an out-of-stock trade");
    }

    @Test
    void autoTradeStopsWhenIngredientsOrRoomRunOut() throws Exception {
        Game game = new Game();
        Inventory inventory = game.mc.player.getInventory();
        inventory.setItem(1, new ItemStack(Items.EMERALD, 16));
        game.act("use 1");
        game.clickRow(1);
        game.click("Auto Trade");
        game.act("tick 1");
        assertEquals(3, offer(game, 1, 1).getUses(), "64 + 16 emeralds, split between payment and inventory, pay three");
        assertNotNull(game.text("Auto Trade"));

        game = new Game();
        inventory = game.mc.player.getInventory();
        game.act("use 2");
        game.clickRow(1);
        fillEmptySlots(inventory);
        game.click("Auto Trade");
        game.act("tick 1");
        assertEquals(0, offer(game, 2, 1).getUses(), "no room for a sword");
        assertNotNull(game.text("Auto Trade"));

        game = new Game();
        inventory = game.mc.player.getInventory();
        inventory.setItem(5, new ItemStack(Items.PAPER, 48));
        game.act("use 1");
        game.clickRow(0);
        fillEmptySlots(inventory);
        game.click("Auto Trade");
        game.act("tick 1");
        // With every free slot filled, only the partly filled emerald stack has room. So 48 paper
        // buys two trades and adds 2 emeralds to the 104.
        assertEquals(List.of(2, 104 + 2), List.of(offer(game, 1, 0).getUses(), count(inventory, Items.EMERALD)), "room on a partial emerald stack");
    }
}
