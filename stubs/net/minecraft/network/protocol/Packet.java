// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.network.protocol;

public interface Packet {
}
