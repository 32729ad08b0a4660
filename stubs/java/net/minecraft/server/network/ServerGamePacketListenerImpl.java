// Stand-in for Minecraft's ServerGamePacketListenerImpl: Minecraft can't be had here.
package net.minecraft.server.network;

import java.util.function.BiConsumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's server-side connection handler; there is no network here. */
public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    /**
     * The in-process client's end of the connection, set by the client stand-in: packets sent to a player are
     * handed over as objects (as Minecraft's in-memory connection does). While null, they are dropped.
     */
    public static volatile BiConsumer<ServerPlayer, Packet<?>> clientSink;

    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return this.player;
    }

    public void send(Packet<?> packet) {
        BiConsumer<ServerPlayer, Packet<?>> sink = clientSink;
        if (sink != null) {
            sink.accept(this.player, packet);
        }
    }

    @Override
    public void handleContainerButtonClick(ServerboundContainerButtonClickPacket packet) {
        if (this.player.containerMenu.containerId == packet.containerId() && !this.player.isSpectator()
                && this.player.containerMenu.stillValid(this.player)
                && this.player.containerMenu.clickMenuButton(this.player, packet.buttonId())) {
            this.player.containerMenu.broadcastChanges();
        }
    }

    @Override
    public void handleContainerClick(ServerboundContainerClickPacket packet) {
        if (this.player.containerMenu.containerId == packet.getContainerId() && !this.player.isSpectator()
                && this.player.containerMenu.stillValid(this.player)) {
            this.player.containerMenu.clicked(packet.getSlotNum(), packet.getButtonNum(), packet.getClickType(), this.player);
            this.player.containerMenu.broadcastChanges();
        }
    }

    @Override
    public void handleContainerClose(ServerboundContainerClosePacket packet) {
        this.player.doCloseContainer();
    }
}
