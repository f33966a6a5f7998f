// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

/**
 * Holds only level, UUID, position and synced data; custom names are always absent and getTypeName
 * gives a fixed literal, unlike the game's translated per-type name.
 */
public class Entity {
    private final Level level;
    private final UUID uuid;
    private final SynchedEntityData entityData = new SynchedEntityData();
    private double x;
    private double y;
    private double z;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Component getTypeName() {
        return Component.literal("Entity");
    }

    public Component getCustomName() {
        return null;
    }

    public boolean hasCustomName() {
        return false;
    }

    /** A custom name shows only while the entity is looked at. */
    public boolean isCustomNameVisible() {
        return false;
    }
}
