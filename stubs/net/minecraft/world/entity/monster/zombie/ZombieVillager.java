// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity.monster.zombie;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Converting from the moment it is cured (weakness and a golden apple) until the cure ends. */
public class ZombieVillager extends LivingEntity {
    private boolean converting;

    public ZombieVillager(Level level, UUID uuid) {
        super(level, uuid);
    }

    @Override
    public Component getTypeName() {
        return Component.literal("Zombie Villager");
    }

    public boolean isConverting() {
        return converting;
    }

    public void setConverting(boolean converting) {
        this.converting = converting;
    }
}
