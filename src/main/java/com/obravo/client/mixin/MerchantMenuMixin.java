/*
 * Reorders a merchant's offer list on the client so favorite trades come first, and records each
 * offer's original position. The record lives in the shared ClientNameManager.ORIGINAL_INDEXES
 * map, keyed by offer object. This mixin and ServerboundSelectTradePacketMixin both use it to
 * translate shown positions back to original ones.
 */
package com.obravo.client.mixin;

import com.obravo.client.ClientNameManager;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantMenu.class)
public abstract class MerchantMenuMixin {
    @Shadow
    public abstract MerchantOffers getOffers();

    @Inject(method = "setOffers", at = @At("TAIL"))
    private void onSetOffers(MerchantOffers offers, CallbackInfo ci) {
        // An empty or null list leaves the map from the previous offers untouched.
        if (offers == null || offers.isEmpty()) {
            return;
        }
        
        // Remember each offer's server-side position before reordering
        ClientNameManager.ORIGINAL_INDEXES.clear();
        for (int i = 0; i < offers.size(); i++) {
            ClientNameManager.ORIGINAL_INDEXES.put(offers.get(i), i);
        }

        Villager villager = ClientNameManager.getLastInteractedVillager();
        // Without a last-interacted villager the list keeps the server's order, but the indexes
        // are still recorded.
        if (villager != null) {
            // Favorite trades first, otherwise keep the original order
            offers.sort((o1, o2) -> {
                int idx1 = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(o1, 0);
                int idx2 = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(o2, 0);
                boolean fav1 = ClientNameManager.isFavoriteTrade(villager, idx1);
                boolean fav2 = ClientNameManager.isFavoriteTrade(villager, idx2);

                if (fav1 && !fav2) return -1;
                if (!fav1 && fav2) return 1;

                return Integer.compare(idx1, idx2);
            });
        }
    }

    // Maps the displayed (sorted) position back to the original offer index
    @ModifyVariable(method = "tryMoveItems", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private int modifyRecipeIndex(int recipeIndex) {
        MerchantOffers menuOffers = this.getOffers();
        // Indexes out of range, and offers missing from the map, pass through unchanged.
        if (menuOffers != null && recipeIndex >= 0 && recipeIndex < menuOffers.size()) {
            MerchantOffer offer = menuOffers.get(recipeIndex);
            return ClientNameManager.ORIGINAL_INDEXES.getOrDefault(offer, recipeIndex);
        }
        return recipeIndex;
    }
}
