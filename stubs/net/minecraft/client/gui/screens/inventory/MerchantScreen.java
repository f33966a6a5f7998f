// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * The trading screen: seven trade rows of 88 x 20 px from scrollOff, left in the panel. A click on
 * a row selects that offer of the menu's list and asks for its payment.
 */
public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private int shopItem;
    /**
     * Nothing here changes scrollOff, so the first seven offers are always the ones shown; the
     * game's screen scrolls the list with the mouse wheel and a scroll bar.
     */
    private int scrollOff;

    public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        imageWidth = 276;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }

    /** The title, each shown row's costs and result, the slots and the player's inventory. */
    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title.getString(), leftPos + 107, topPos + 6, 0xFF404040, false);
        MerchantOffers offers = menu.getOffers();
        for (int i = 0; i < 7 && i + scrollOff < offers.size(); i++) {
            MerchantOffer offer = offers.get(i + scrollOff);
            int x = leftPos + 5;
            int y = topPos + 16 + i * 20;
            // Only the stacks are drawn in this stub; the game's screen also shows the base price
            // struck through beside a changed one and marks sold-out offers.
            graphics.item(offer.getCostA(), x + 5, y + 2);
            if (!offer.getCostB().isEmpty()) graphics.item(offer.getCostB(), x + 35, y + 2);
            graphics.item(offer.getResult(), x + 68, y + 2);
        }
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        for (int i = 0; i < playerInventory.getContainerSize(); i++) {
            if (!playerInventory.getItem(i).isEmpty()) {
                int y = i < 9 ? 142 : 84 + (i / 9 - 1) * 18;
                graphics.item(playerInventory.getItem(i), leftPos + 108 + (i % 9) * 18, topPos + y);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (int i = 0; i < 7 && i + scrollOff < menu.getOffers().size(); i++) {
            int x = leftPos + 5;
            int y = topPos + 16 + i * 20;
            if (event.x() >= x && event.x() < x + 88 && event.y() >= y && event.y() < y + 20) {
                shopItem = i + scrollOff;
                postButtonClick();
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void postButtonClick() {
        menu.setSelectionHint(shopItem);
        menu.tryMoveItems(shopItem);
        minecraft.getConnection().send(new ServerboundSelectTradePacket(shopItem));
    }
}
