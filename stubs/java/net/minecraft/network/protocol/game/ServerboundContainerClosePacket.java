// Stand-in for Minecraft's ServerboundContainerClosePacket: Minecraft can't be had here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundContainerClosePacket implements Packet<ServerGamePacketListener> {
    private final int containerId;

    public ServerboundContainerClosePacket(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void handle(ServerGamePacketListener handler) {
        handler.handleContainerClose(this);
    }

    public int getContainerId() {
        return containerId;
    }
}
