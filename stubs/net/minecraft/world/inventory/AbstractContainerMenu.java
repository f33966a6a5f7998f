// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract void clicked(int slotId, int button, ContainerInput input, Player player);

    /** The menu is closed. */
    public void removed(Player player) {
    }
}
