/*
 * Sorts villager trade offers into filter groups by their result item; each constant carries a
 * label, tooltip text and an icon item. matches tests one offer. ALL accepts everything, while
 * BOOKS, ARMOR, WEAPONS and TOOLS check item components, item classes or fixed item lists.
 * MATERIALS accepts whatever none of those four accepts.
 */
package com.obravo.client;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.trading.MerchantOffer;

public enum FilterCategory {
    ALL("All", "All items", Items.EMERALD),
    BOOKS("Books", "Enchanted Books", Items.ENCHANTED_BOOK),
    ARMOR("Armor", "Armor & Shields", Items.IRON_CHESTPLATE),
    WEAPONS("Weapons", "Swords & Bows", Items.IRON_SWORD),
    TOOLS("Tools", "Pickaxes & Axes", Items.IRON_PICKAXE),
    MATERIALS("Materials", "Blocks & Items", Items.BRICK);

    public final String label;
    public final String tooltip;
    public final Item icon;

    FilterCategory(String label, String tooltip, Item icon) {
        this.label = label;
        this.tooltip = tooltip;
        this.icon = icon;
    }

    /**
     * Only the result stack is examined; the items the trade costs play no part.
     */
    public boolean matches(MerchantOffer offer) {
        if (this == ALL) return true;
        ItemStack result = offer.getResult();
        Item item = result.getItem();

        if (this == BOOKS) {
            return item == Items.ENCHANTED_BOOK || item == Items.BOOK || item == Items.WRITABLE_BOOK || item == Items.WRITTEN_BOOK;
        }
        if (this == ARMOR) {
            // Any item with the equippable component counts here, not only armour pieces.
            return item.components().has(DataComponents.EQUIPPABLE);
        }
        if (this == WEAPONS) {
            return item.components().has(DataComponents.WEAPON)
                || item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof TridentItem
                || item == Items.ARROW || item == Items.SPECTRAL_ARROW || item == Items.TIPPED_ARROW;
        }
        if (this == TOOLS) {
            return item.components().has(DataComponents.TOOL)
                || item == Items.FISHING_ROD
                || item == Items.SHEARS
                || item == Items.FLINT_AND_STEEL
                || item == Items.BRUSH
                || item == Items.COMPASS
                || item == Items.RECOVERY_COMPASS
                || item == Items.CLOCK;
        }
        // Because MATERIALS is defined by exclusion, every offer matches at least one category
        // other than ALL, even when some categories overlap.
        if (this == MATERIALS) {
            // Return true if it does not belong to other custom categories
            return !BOOKS.matches(offer) && !ARMOR.matches(offer) && !WEAPONS.matches(offer) && !TOOLS.matches(offer);
        }
        return true;
    }
}
