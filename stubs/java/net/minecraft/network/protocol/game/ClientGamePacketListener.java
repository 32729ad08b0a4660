// Stand-in for Minecraft's ClientGamePacketListener: Minecraft can't be had here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Declares just seven handlers, far fewer than Minecraft's client game listener.
 */
public interface ClientGamePacketListener extends PacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleContainerContent(ClientboundContainerSetContentPacket packet);

    void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

    void handleContainerSetData(ClientboundContainerSetDataPacket packet);

    void handleContainerClose(ClientboundContainerClosePacket packet);

    void handleCustomPayload(net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket packet);
}
