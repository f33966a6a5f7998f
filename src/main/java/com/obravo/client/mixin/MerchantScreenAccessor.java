/*
 * Generated accessor for MerchantScreen's shopItem field, which AbstractContainerScreenMixin reads
 * as the index of the selected offer.
 */
package com.obravo.client.mixin;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MerchantScreen.class)
public interface MerchantScreenAccessor {
    @Accessor("shopItem")
    int getShopItem();
}
