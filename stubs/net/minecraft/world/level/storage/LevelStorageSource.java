// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.world.level.storage;

public class LevelStorageSource {
    /** The handle of one world's save folder. */
    public static class LevelStorageAccess {
        private final String levelId;

        public LevelStorageAccess(String levelId) {
            this.levelId = levelId;
        }

        public String getLevelId() {
            return levelId;
        }
    }
}
