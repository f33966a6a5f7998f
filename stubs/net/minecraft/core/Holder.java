// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }
}
