// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class Player {
    private final Inventory inventory = new Inventory();
    /** The open container's menu, null while none is open. */
    public AbstractContainerMenu containerMenu;

    public Inventory getInventory() {
        return inventory;
    }
}
