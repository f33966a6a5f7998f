// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;

public class TridentItem extends Item {
    public TridentItem(String id) {
        super(id, 1, new DataComponentMap());
    }
}
