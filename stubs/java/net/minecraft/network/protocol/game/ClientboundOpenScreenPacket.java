// Stand-in for Minecraft's ClientboundOpenScreenPacket: Minecraft can't be had here.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

public class ClientboundOpenScreenPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final MenuType<?> type;
    private final Component title;

    public ClientboundOpenScreenPacket(int containerId, MenuType<?> menuType, Component title) {
        this.containerId = containerId;
        this.type = menuType;
        this.title = title;
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleOpenScreen(this);
    }

    public int getContainerId() {
        return containerId;
    }

    public MenuType<?> getType() {
        return type;
    }

    public Component getTitle() {
        return title;
    }
}
