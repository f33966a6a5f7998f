// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** A slot of a menu at a position inside its screen. */
public class Slot {
    public final int index;
    public final int x;
    public final int y;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return item;
    }

    public void set(ItemStack item) {
        this.item = item;
    }

    public boolean hasItem() {
        return !item.isEmpty();
    }
}
