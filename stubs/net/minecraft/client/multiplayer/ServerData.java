// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;
}
