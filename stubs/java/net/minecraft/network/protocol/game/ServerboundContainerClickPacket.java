// Stand-in for Minecraft's ServerboundContainerClickPacket: Minecraft can't be had here. (The client's
// predicted slot changes are not carried; the server works the click out itself.)
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.ClickType;

public class ServerboundContainerClickPacket implements Packet<ServerGamePacketListener> {
    private final int containerId;
    private final int slotNum;
    private final int buttonNum;
    private final ClickType clickType;

    public ServerboundContainerClickPacket(int containerId, int slotNum, int buttonNum, ClickType clickType) {
        this.containerId = containerId;
        this.slotNum = slotNum;
        this.buttonNum = buttonNum;
        this.clickType = clickType;
    }

    @Override
    public void handle(ServerGamePacketListener handler) {
        handler.handleContainerClick(this);
    }

    public int getContainerId() {
        return containerId;
    }

    public int getSlotNum() {
        return slotNum;
    }

    public int getButtonNum() {
        return buttonNum;
    }

    public ClickType getClickType() {
        return clickType;
    }
}
