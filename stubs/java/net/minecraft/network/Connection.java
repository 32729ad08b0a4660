// Stand-in for Minecraft's Connection: Minecraft can't be had here.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

/** One end of a player's connection. There is no channel here, so nothing goes over the wire. */
public class Connection {
    private final PacketFlow receiving;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }
}
