// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

/** There is no server: the connection keeps what it is sent. */
public class ClientPacketListener {
    public final List<Packet> sent = new ArrayList<>();

    public void send(Packet packet) {
        sent.add(packet);
    }
}
