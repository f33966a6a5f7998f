// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    public <V extends T> V register(String path, V value) {
        keys.put(value, new Identifier("minecraft", path));
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
