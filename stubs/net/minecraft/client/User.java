// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client;

public class User {
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
