// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Equippable, weapon and tool are Boolean markers here, not the game's component classes.
 */
public class DataComponents {
    public static final DataComponentType<Boolean> EQUIPPABLE = new DataComponentType<>("equippable");
    public static final DataComponentType<Boolean> WEAPON = new DataComponentType<>("weapon");
    public static final DataComponentType<Boolean> TOOL = new DataComponentType<>("tool");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments");
}
