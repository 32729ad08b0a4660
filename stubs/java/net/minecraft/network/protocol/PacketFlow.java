// Stand-in for Minecraft's PacketFlow: Minecraft can't be had here.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND;
}
