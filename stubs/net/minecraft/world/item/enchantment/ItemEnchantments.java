// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;

import net.minecraft.core.Holder;

/** Enchantments with their levels, in the order they were added. */
public class ItemEnchantments extends LinkedHashMap<Holder<Enchantment>, Integer> {
    @Override
    public String toString() {
        StringBuilder names = new StringBuilder();
        forEach((enchantment, level) -> names.append(names.length() > 0 ? ", " : "").append(Enchantment.getFullname(enchantment, level).getString()));
        return names.toString();
    }
}
