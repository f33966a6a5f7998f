// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.server;

import net.minecraft.world.level.storage.LevelStorageSource;

/** The integrated server of a single-player world: only its save handle. */
public class MinecraftServer {
    private final LevelStorageSource.LevelStorageAccess storageSource;

    public MinecraftServer(LevelStorageSource.LevelStorageAccess storageSource) {
        this.storageSource = storageSource;
    }
}
