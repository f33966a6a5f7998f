// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Enchantment(String name, int maxLevel) {
    private static final String[] LEVELS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};

    public Component description() {
        return Component.literal(name);
    }

    /** The name with its level as a Roman numeral, left out for an enchantment with only level I. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        Enchantment value = enchantment.value();
        String fullName = value.name();
        if (level != 1 || value.maxLevel() != 1) {
            fullName += " " + (level >= 1 && level <= LEVELS.length ? LEVELS[level - 1] : String.valueOf(level));
        }
        return Component.literal(fullName);
    }
}
