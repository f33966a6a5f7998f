// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** The first cost's count is its base count plus a special price difference, from 1 to a full stack. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int maxUses;
    private int uses;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    public ItemStack getCostA() {
        int count = Math.max(1, Math.min(baseCostA.getCount() + specialPriceDiff, baseCostA.getMaxStackSize()));
        return baseCostA.copyWithCount(count);
    }

    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public void setSpecialPriceDiff(int specialPriceDiff) {
        this.specialPriceDiff = specialPriceDiff;
    }

    public void increaseUses() {
        uses++;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    /** Each payment holds its cost's item, components and at least its count; an empty cost takes an empty slot. */
    public boolean satisfiedBy(ItemStack paymentA, ItemStack paymentB) {
        return pays(paymentA, getCostA()) && pays(paymentB, costB);
    }

    private static boolean pays(ItemStack payment, ItemStack cost) {
        if (cost.isEmpty()) return payment.isEmpty();
        return ItemStack.isSameItemSameComponents(payment, cost) && payment.getCount() >= cost.getCount();
    }
}
