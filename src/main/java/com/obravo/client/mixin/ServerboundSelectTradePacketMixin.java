/*
 * Rewrites the trade index given to the select-trade packet's constructor. It looks the index up
 * in the offer list of the player's open merchant menu and uses the index map filled by
 * MerchantMenuMixin.
 */
package com.obravo.client.mixin;

import com.obravo.client.ClientNameManager;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ServerboundSelectTradePacket.class)
public class ServerboundSelectTradePacketMixin {
    // Sends the server the original offer index instead of the sorted one
    @ModifyVariable(method = "<init>(I)V", at = @At("HEAD"), argsOnly = true)
    private static int modifyItemIndex(int itemIndex) {
        Minecraft client = Minecraft.getInstance();
        // Without a client player or an open merchant menu, the index is sent as given.
        if (client != null && client.player != null && client.player.containerMenu instanceof MerchantMenu menu) {
            MerchantOffers offers = menu.getOffers();
            if (offers != null && itemIndex >= 0 && itemIndex < offers.size()) {
                MerchantOffer offer = offers.get(itemIndex);
                // Example: offers originally A, B, C are shown as C, A, B; choosing shown index 0
                // picks C, so 2 is sent.
                return ClientNameManager.ORIGINAL_INDEXES.getOrDefault(offer, itemIndex);
            }
        }
        return itemIndex;
    }
}
