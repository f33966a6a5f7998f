// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

/** The player's actions; with no server, their effect is applied here. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private int containerCounter;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A right-click on an entity: a villager with offers opens its trading screen with a copy of its list. */
    public InteractionResult interact(Player player, Entity entity, InteractionHand hand) {
        if (entity instanceof Villager villager && !villager.getOffers().isEmpty()) {
            MerchantMenu menu = new MerchantMenu(++containerCounter, player.getInventory(), villager);
            player.containerMenu = menu;
            MerchantOffers offers = new MerchantOffers();
            offers.addAll(villager.getOffers());
            menu.setOffers(offers);
            minecraft.setScreen(new MerchantScreen(menu, player.getInventory(), villager.getTypeName()));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, Player player) {
        if (player.containerMenu != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slotId, button, input, player);
        }
    }
}
