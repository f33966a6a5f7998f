// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values.get(accessor);
    }
}
