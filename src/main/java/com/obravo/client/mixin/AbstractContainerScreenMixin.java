/*
 * Client-side hooks into every container screen. A focused text box gets key presses before the
 * container's own key handling, but Escape, focus cycling and one shortcut code still reach the
 * screen. On merchant screens, a click on the filled slot with index 2 is turned into a trade
 * count. The count uses the offer selected through MerchantScreenAccessor and is passed to
 * TradeStatsManager with that offer's costs and result.
 */
package com.obravo.client.mixin;

import com.obravo.client.TradeStatsManager;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin extends Screen {
    protected AbstractContainerScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void onContainerKeyPressed(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // Returning without setting a value lets these keys go through the screen's normal
        // handling, even while a text box has focus.
        if (event.isEscape() || event.shortcutKey() == 9 || event.isCycleFocus()) {
            return;
        }

        // A focused text box keeps key presses from reaching the container's own key handling
        if (this.getFocused() instanceof EditBox editBox) {
            // Confirm only takes focus away from the box and is consumed, so it reaches neither
            // the box nor the container.
            if (event.isConfirmation()) {
                editBox.setFocused(false);
                cir.setReturnValue(true);
                return;
            }
            // Setting a return value cancels the original method; when the box neither handles the
            // key nor accepts input, the key falls through to the container.
            if (editBox.keyPressed(event) || editBox.canConsumeInput()) {
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "slotClicked(Lnet/minecraft/world/inventory/Slot;IILnet/minecraft/world/inventory/ContainerInput;)V", at = @At("HEAD"))
    private void onSlotClicked(Slot slot, int slotId, int mouseButton, ContainerInput type, CallbackInfo ci) {
        // This runs at HEAD, before the click is processed, so the payment stacks and the offer's
        // use count still show their state from before this trade.
        if ((Object) this instanceof MerchantScreen merchantScreen) {
            if (slot != null && slot.index == 2 && slot.hasItem()) {
                MerchantMenu menu = merchantScreen.getMenu();
                MerchantOffers offers = menu.getOffers();
                int shopItem = ((MerchantScreenAccessor) merchantScreen).getShopItem();
                
                // shopItem indexes the offer list the screen shows; an index outside that list
                // records nothing.
                if (offers != null && shopItem >= 0 && shopItem < offers.size()) {
                    MerchantOffer offer = offers.get(shopItem);
                    int executedTrades = 1;
                    
                    // Shift-click trades as many times as the payment slots and remaining uses allow
                    if (type == ContainerInput.QUICK_MOVE) {
                        ItemStack slotA = menu.getSlot(0).getItem();
                        ItemStack slotB = menu.getSlot(1).getItem();
                        
                        int maxByA = offer.getCostA().isEmpty() ? 64 : slotA.getCount() / Math.max(1, offer.getCostA().getCount());
                        int maxByB = offer.getCostB().isEmpty() ? 64 : slotB.getCount() / Math.max(1, offer.getCostB().getCount());
                        
                        int usesLeft = offer.getMaxUses() - offer.getUses();
                        // Example: costA of 3 with 20 items in slot A gives 6, an empty costB
                        // gives 64, and 12 max uses with 10 used gives 2, so 2 trades are
                        // recorded; a result of 0 or less records nothing.
                        executedTrades = Math.min(usesLeft, Math.min(maxByA, maxByB));
                    }
                    
                    if (executedTrades > 0) {
                        TradeStatsManager.recordTrades(executedTrades, offer.getCostA(), offer.getCostB(), offer.getResult());
                    }
                }
            }
        }
    }
}
