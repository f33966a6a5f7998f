// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;

/**
 * Items here are plain objects outside any registry; each carries at most one Boolean marker
 * component, where the game's armor, sword and pickaxe hold full equippable, weapon and tool data.
 */
public class Items {
    public static final Item AIR = item("air", 64);
    public static final Item EMERALD = item("emerald", 64);
    public static final Item EMERALD_BLOCK = item("emerald_block", 64);
    public static final Item PAPER = item("paper", 64);
    public static final Item BOOK = item("book", 64);
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);
    public static final Item WRITABLE_BOOK = item("writable_book", 1);
    public static final Item WRITTEN_BOOK = item("written_book", 16);
    public static final Item BELL = item("bell", 64);
    public static final Item BRICK = item("brick", 64);
    public static final Item IRON_CHESTPLATE = item("iron_chestplate", DataComponents.EQUIPPABLE);
    public static final Item IRON_SWORD = item("iron_sword", DataComponents.WEAPON);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", DataComponents.TOOL);
    public static final Item ARROW = item("arrow", 64);
    public static final Item SPECTRAL_ARROW = item("spectral_arrow", 64);
    public static final Item TIPPED_ARROW = item("tipped_arrow", 64);
    public static final Item FISHING_ROD = item("fishing_rod", 1);
    public static final Item SHEARS = item("shears", 1);
    public static final Item FLINT_AND_STEEL = item("flint_and_steel", 1);
    public static final Item BRUSH = item("brush", 1);
    public static final Item COMPASS = item("compass", 64);
    public static final Item RECOVERY_COMPASS = item("recovery_compass", 64);
    public static final Item CLOCK = item("clock", 64);

    private static Item item(String id, int maxStackSize) {
        return new Item(id, maxStackSize, new DataComponentMap());
    }

    /** An unstackable item with one marker component by default. */
    private static Item item(String id, DataComponentType<Boolean> marker) {
        return new Item(id, 1, new DataComponentMap().with(marker, true));
    }
}
