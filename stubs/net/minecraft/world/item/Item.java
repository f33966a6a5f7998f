// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;

public class Item {
    private final String id;
    private final int maxStackSize;
    private final DataComponentMap components;

    public Item(String id, int maxStackSize, DataComponentMap components) {
        this.id = id;
        this.maxStackSize = maxStackSize;
        this.components = components;
    }

    public DataComponentMap components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** The English name made from the id: enchanted_book reads "Enchanted Book". */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    @Override
    public String toString() {
        return id;
    }
}
