// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * Two payment slots (0, 1) and the result slot (2). The client holds its own list of offers; the
 * villager keeps its own order, which tryMoveItems indexes. The result slot shows the result of
 * the offer at the selection hint while the payment satisfies it and the offer is in stock.
 */
public class MerchantMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    private final Villager trader;
    private MerchantOffers offers = new MerchantOffers();
    private int selectionHint;

    public MerchantMenu(int containerId, Inventory inventory, Villager trader) {
        super(containerId);
        this.inventory = inventory;
        this.trader = trader;
        slots.add(new Slot(0, 136, 37));
        slots.add(new Slot(1, 162, 37));
        slots.add(new Slot(2, 220, 37));
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    public void setSelectionHint(int selectionHint) {
        this.selectionHint = selectionHint;
        updateResult();
    }

    /** Puts the payment back, then fills the payment slots with the costs of the villager's offer at index. */
    public void tryMoveItems(int index) {
        returnPayment();
        if (index >= 0 && index < trader.getOffers().size()) {
            MerchantOffer offer = trader.getOffers().get(index);
            moveFromInventory(getSlot(0), offer.getCostA());
            moveFromInventory(getSlot(1), offer.getCostB());
        }
        updateResult();
    }

    /** Taking the result makes the trade once, or on a quick move as often as payment, uses and room allow. */
    @Override
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (slotId != 2) return;
        do {
            ItemStack result = getSlot(2).getItem();
            if (result.isEmpty() || !inventory.canAdd(result)) return;
            MerchantOffer offer = offers.get(selectionHint);
            getSlot(0).getItem().shrink(offer.getCostA().getCount());
            getSlot(1).getItem().shrink(offer.getCostB().getCount());
            offer.increaseUses();
            inventory.add(result.copy());
            updateResult();
        } while (input == ContainerInput.QUICK_MOVE);
    }

    @Override
    public void removed(Player player) {
        returnPayment();
    }

    private void returnPayment() {
        for (int i = 0; i < 2; i++) {
            inventory.add(getSlot(i).getItem());
        }
    }

    private void moveFromInventory(Slot slot, ItemStack cost) {
        if (cost.isEmpty()) return;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, cost)) {
                ItemStack held = slot.getItem();
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - held.getCount());
                slot.set(stack.copyWithCount(held.getCount() + moved));
                stack.shrink(moved);
            }
        }
    }

    private void updateResult() {
        MerchantOffer offer = selectionHint >= 0 && selectionHint < offers.size() ? offers.get(selectionHint) : null;
        boolean paid = offer != null && !offer.isOutOfStock() && offer.satisfiedBy(getSlot(0).getItem(), getSlot(1).getItem());
        getSlot(2).set(paid ? offer.getResult().copy() : ItemStack.EMPTY);
    }
}
