// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    /** A book's stored enchantments, any other item's own. */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        ItemEnchantments enchantments = stack.get(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS);
        return enchantments != null ? enchantments : new ItemEnchantments();
    }
}
