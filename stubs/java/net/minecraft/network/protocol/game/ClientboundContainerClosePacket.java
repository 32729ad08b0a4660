// Stand-in for Minecraft's ClientboundContainerClosePacket: Minecraft can't be had here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundContainerClosePacket implements Packet<ClientGamePacketListener> {
    private final int containerId;

    public ClientboundContainerClosePacket(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleContainerClose(this);
    }

    public int getContainerId() {
        return containerId;
    }
}
