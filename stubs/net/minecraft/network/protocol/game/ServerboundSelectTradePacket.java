// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundSelectTradePacket implements Packet {
    private final int item;

    public ServerboundSelectTradePacket(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }
}
