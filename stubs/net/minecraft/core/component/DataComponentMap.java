// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

/** An item's default components. */
public class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new HashMap<>();

    public <T> DataComponentMap with(DataComponentType<T> type, T value) {
        values.put(type, value);
        return this;
    }

    public boolean has(DataComponentType<?> type) {
        return values.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) values.get(type);
    }
}
