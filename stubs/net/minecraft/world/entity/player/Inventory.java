// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** The hotbar (0 to 8) and the main inventory (9 to 35). */
public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** Whether the whole stack fits, on stacks of the same item first, then in empty slots. */
    public boolean canAdd(ItemStack stack) {
        int room = 0;
        for (ItemStack item : items) {
            if (item.isEmpty()) {
                room += stack.getMaxStackSize();
            } else if (ItemStack.isSameItemSameComponents(item, stack)) {
                room += item.getMaxStackSize() - item.getCount();
            }
        }
        return room >= stack.getCount();
    }

    /** Moves what fits of the stack into the inventory; what is left stays in the stack. */
    public void add(ItemStack stack) {
        for (ItemStack item : items) {
            if (!item.isEmpty() && ItemStack.isSameItemSameComponents(item, stack)) {
                int moved = Math.min(stack.getCount(), item.getMaxStackSize() - item.getCount());
                item.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copyWithCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                stack.shrink(items[i].getCount());
            }
        }
    }
}
